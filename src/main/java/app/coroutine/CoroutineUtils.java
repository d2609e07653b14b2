/*
 * Static entry points that forward their arguments unchanged to a helper class and return its
 * result. ContinuationFactory, NoopHandler and ProcessStep are package-private, so outside code
 * reaches them only through here.
 */
package app.coroutine;

import k0.AUx_2;
import s0.lPT7_2;
import s0.try__2;

public abstract class CoroutineUtils {

    public static final Object runSelect(Operation operation, Suspender suspender, AUx_2 callback) {
        return OperationRunner.run(operation, suspender, callback);
    }

    public static final Operation wrapOperation(Operation operation, lPT7_2 wrapper) {
        return OperationRunner.wrap(operation, wrapper);
    }

    public static final Operation wrapSuspend(Operation operation, try__2 suspension) {
        return SuspendWrappers.wrap(operation, suspension);
    }

    public static final Object invokeOperation(Operation operation, AUx_2 callback) {
        return OperationInvoker.invoke(operation, callback);
    }

    /**
     * Yields a ResumeWrapper around the suspension.
     */
    public static final Operation createSuspension(try__2 suspension) {
        return ContinuationFactory.create(suspension);
    }

    /**
     * Leaves the suspender untouched; ProcessStep.runStep calls this before each apply, so code
     * placed in NoopHandler.noop would run before every step.
     */
    public static final void checkHandler(Suspender suspender) {
        NoopHandler.noop(suspender);
    }

    /**
     * Yields either the lpt1_2.ࢫ() marker or h0.try__2.ۿ, discarding any other result of the
     * operation.
     */
    public static final Object runHandler(Suspender suspender, Operation operation, AUx_2 callback) {
        return ProcessStep.runStep(suspender, operation, callback);
    }
}
