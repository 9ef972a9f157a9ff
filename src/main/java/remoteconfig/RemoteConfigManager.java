/*
 * Wraps the shared Firebase Remote Config instance, applying settings from ConfigSettingsLambda
 * and XML defaults on construction, and exposes the "preload_interstitial_ad" value as a double.
 */
package remoteconfig;

import com.google.firebase.Firebase;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.firebase.remoteconfig.RemoteConfigKt;
import com.robinvanrodeman.seagull.R;

public final class RemoteConfigManager {
  private final FirebaseRemoteConfig remoteConfig;
  private final FirebaseRemoteConfigSettings configSettings;

  public final double getPreloadInterstitialAd() {
    return this.remoteConfig.getDouble("preload_interstitial_ad");
  }

  public RemoteConfigManager() {
    this.remoteConfig = RemoteConfigKt.getRemoteConfig(Firebase.INSTANCE);
    this.configSettings = RemoteConfigKt.remoteConfigSettings(ConfigSettingsLambda.INSTANCE);
    // Both calls return Tasks that are not awaited, so a read straight after construction may run
    // before the settings or defaults apply.
    this.remoteConfig.setConfigSettingsAsync(this.configSettings);
    this.remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
  }
}
