/*
 * Runs one operation after the handler check, returning the lpt1_2.ࢫ() marker unchanged and
 * turning any other result into h0.try__2.ۿ.
 */
package app.coroutine;

import h0.try__2;
import k0.AUx_2;
import l0.lpt1_2;

abstract class ProcessStep {

    public static final Object runStep(Suspender suspender, Operation operation, AUx_2 callback) {
        CoroutineUtils.checkHandler(suspender);
        Object result = operation.apply(suspender, callback);
        return result == lpt1_2.ࢫ() ? result : try__2.ۿ;
    }
}
