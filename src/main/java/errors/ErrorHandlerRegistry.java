package errors;

/**
 * Installs the handler that sees every uncaught exception of the process.
 */
public final class ErrorHandlerRegistry {
    private ErrorHandlerRegistry() {
    }

    public static void register(Thread.UncaughtExceptionHandler handler) {
        Thread.setDefaultUncaughtExceptionHandler(handler);
    }
}
