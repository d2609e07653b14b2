// Stand-in for Google Mobile Ads (com.google.android.gms.ads.interstitial.InterstitialAd): no ad is
// served, so load always answers "no fill", later on the main looper.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.StubAds;

public abstract class InterstitialAd {
    private FullScreenContentCallback callback;

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        StubAds.post(() -> loadCallback.onAdFailedToLoad(StubAds.noFill()));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Shown and closed at once. */
    public void show(Activity activity) {
        final FullScreenContentCallback cb = callback;
        if (cb != null) {
            StubAds.post(() -> {
                cb.onAdShowedFullScreenContent();
                cb.onAdDismissedFullScreenContent();
            });
        }
    }
}
