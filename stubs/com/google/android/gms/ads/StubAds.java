// Part of the Google Mobile Ads stand-in: no ad is served, each load fails with "no fill",
// answered later on the main looper as the real SDK does.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class StubAds {
    private static final Handler main = new Handler(Looper.getMainLooper());

    private StubAds() {
    }

    public static void post(Runnable r) {
        main.post(r);
    }

    public static LoadAdError noFill() {
        return LoadAdError.noFill();
    }
}
