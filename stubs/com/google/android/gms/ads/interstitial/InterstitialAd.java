// Stand-in for the Google Mobile Ads SDK, which no registry here serves: a load answers on the main
// thread with an ad whose show() logs that it was shown, and shows no ad content. As in the SDK,
// an ad shows once: a second show() of it is refused.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;

public final class InterstitialAd {
    private final String adUnitId;
    private boolean shown;

    private InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(new InterstitialAd(adUnitId)));
    }

    public void show(Activity activity) {
        if (shown) {
            Log.w("Ads", "interstitial " + adUnitId + " already shown: not shown again");
            return;
        }
        shown = true;
        Log.i("Ads", "interstitial " + adUnitId + " shown in " + activity.getLocalClassName());
    }
}
