// Stand-in for Google Mobile Ads (com.google.android.gms.ads.nativead.NativeAd).
package com.google.android.gms.ads.nativead;

/**
 * Lacks the SDK's headline, icon, images and other getters.
 */
public abstract class NativeAd {
    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }

    public abstract String getStore();

    public abstract String getAdvertiser();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract Double getStarRating();

    public abstract void destroy();
}
