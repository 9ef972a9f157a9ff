/*
 * Exposes Firebase's shared analytics instance as an analytics property on the Services type.
 */
package tracking

import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.analytics
import services.Services

val Services.analytics: FirebaseAnalytics
    get() = Firebase.analytics
