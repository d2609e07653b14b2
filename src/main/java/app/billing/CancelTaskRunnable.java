/*
 * Runnable that, when run, cancels a future still in progress with interruption, passes the
 * "BillingClient" tag and a message to native__2.ഭ, then runs the optional callback. A future
 * already done or cancelled is left alone and the callback is skipped.
 */
package app.billing;

import com.google.android.gms.internal.play_billing.native__2;

import java.util.concurrent.Future;

public final class CancelTaskRunnable implements Runnable {
    public final Runnable callback;
    public final Future future;
    public CancelTaskRunnable(Future future, Runnable runnable) {
        this.future = future;
        this.callback = runnable;
    }
    @Override
    public final void run() {
        Future future = this.future;
        Runnable runnable = this.callback;
        if (!future.isDone() && !future.isCancelled()) {
            future.cancel(true);
            native__2.ഭ("BillingClient", "Async task is taking too long, cancel it!");
            // The callback may be null, in which case cancelling is the only effect.
            if (runnable != null) {
                runnable.run();
            }
        }
    }
}
