// Stand-in for Google Mobile Ads (com.google.android.gms.ads.MobileAds): initialization completes
// later on the main looper.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private static RequestConfiguration requestConfiguration;

    private MobileAds() {
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    public static void disableMediationAdapterInitialization(Context context) {
    }

    /**
     * Starts nothing: it only posts completion, with an empty status, to the main looper.
     */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        if (listener != null) {
            StubAds.post(() -> listener.onInitializationComplete(new InitializationStatus()));
        }
    }
}
