package reporting;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Records an uncaught exception with Crashlytics, then hands it on to the handler that was
 * installed before (on a phone, the one that ends the process).
 */
public class ErrorReporter implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

    @Override public void uncaughtException(Thread thread, Throwable error) {
        FirebaseCrashlytics.getInstance().recordException(error);
        if (previous != null) {
            previous.uncaughtException(thread, error);
        } else {
            // what the thread's group does when no handler is installed
            System.err.print("Exception in thread \"" + thread.getName() + "\" ");
            error.printStackTrace(System.err);
        }
    }
}
