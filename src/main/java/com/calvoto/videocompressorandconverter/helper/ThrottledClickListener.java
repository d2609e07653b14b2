/*
 * Handles a click by clearing a static flag, posting a reset on the clicked view after
 * throttleMillis, and only then calling onThrottledClick.
 */
package com.calvoto.videocompressorandconverter.helper;

import android.view.View;

// Ignores clicks that come within the throttle interval after a handled click, across all instances.
public abstract class ThrottledClickListener implements View.OnClickListener {

    static boolean clickEnabled = true;

    private static long throttleMillis = 200;

    public ThrottledClickListener() {
    }

    public ThrottledClickListener(long throttleMillis) {
        // The interval is static and shared by every instance, so the last value passed to this
        // constructor applies to all listeners.
        ThrottledClickListener.throttleMillis = throttleMillis;
    }

    private static final Runnable resetClickRunnable = new Runnable() {
        @Override
        public void run() {
            clickEnabled = true;
        }
    };

    @Override
    public final void onClick(View v) {
        if (clickEnabled) {
            clickEnabled = false;
            // The reset is posted before the subclass callback runs, so the flag is still restored
            // if onThrottledClick throws.
            v.postDelayed(resetClickRunnable, throttleMillis);
            onThrottledClick(v);
        }
    }

    public abstract void onThrottledClick(View v);
}
