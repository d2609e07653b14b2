package app.coroutine;

/**
 * Its single method is called before each ProcessStep.runStep and has an empty body.
 */
abstract class NoopHandler {

    // Intentionally does nothing.
    public static final void noop(Suspender suspender) {
    }
}
