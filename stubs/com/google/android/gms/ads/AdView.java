// Stand-in for Google Mobile Ads (com.google.android.gms.ads.AdView): an empty view whose loads fail.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Never shows an ad: a set listener gets only a no-fill failure, posted to the main looper.
     */
    public void loadAd(AdRequest request) {
        final AdListener listener = adListener;
        if (listener != null) {
            StubAds.post(() -> listener.onAdFailedToLoad(LoadAdError.noFill()));
        }
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
