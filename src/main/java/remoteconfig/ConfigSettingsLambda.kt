package remoteconfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

/** Remote config settings: values are fetched at most once an hour. */
object ConfigSettingsLambda : (FirebaseRemoteConfigSettings.Builder) -> Unit {
    override fun invoke(builder: FirebaseRemoteConfigSettings.Builder) {
        builder.setMinimumFetchIntervalInSeconds(3600)
    }
}
