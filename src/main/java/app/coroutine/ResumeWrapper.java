/*
 * Adapts a try__2 into an Operation by forwarding invoke to its ǝ method.
 */
package app.coroutine;

import k0.AUx_2;
import l0.lpt1_2;
import s0.try__2;

final class ResumeWrapper extends AbstractOperation {

    private final try__2 delegate;

    public ResumeWrapper(try__2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object invoke(Suspender suspender, AUx_2 callback) {
        Object executed = delegate.ǝ(suspender, callback);
        // Only the lpt1_2.ࢫ() marker passes through by reference; anything else becomes
        // h0.try__2.ۿ, not the s0 delegate type.
        return executed == lpt1_2.ࢫ() ? executed : h0.try__2.ۿ;
    }
}
