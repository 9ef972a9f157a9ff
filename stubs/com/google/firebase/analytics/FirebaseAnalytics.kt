// Stand-in for Firebase Analytics, which no registry here serves: with no server to send to, it
// writes each event to the log under the tag "FirebaseAnalytics".
package com.google.firebase.analytics

import android.os.Bundle
import android.util.Log
import com.google.firebase.Firebase

class FirebaseAnalytics internal constructor() {
    fun logEvent(name: String, params: Bundle?) {
        Log.i("FirebaseAnalytics", "event $name ${params ?: ""}".trimEnd())
    }

    internal companion object {
        val instance = FirebaseAnalytics()
    }
}

val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics.instance
