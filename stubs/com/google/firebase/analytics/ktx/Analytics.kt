// Stand-in for the Firebase SDK's older ktx analytics entry point, which no registry here serves.
package com.google.firebase.analytics.ktx

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.analytics
import com.google.firebase.ktx.Firebase

val Firebase.analytics: FirebaseAnalytics
    get() = com.google.firebase.Firebase.analytics
