package reporting;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Records an uncaught exception with Crashlytics, then hands it on to the handler that was
 * installed before, which ends the process as usual.
 */
public class ErrorReporter implements Thread.UncaughtExceptionHandler {
    private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

    @Override public void uncaughtException(Thread thread, Throwable error) {
        FirebaseCrashlytics.getInstance().recordException(error);
        if (previous != null) {
            previous.uncaughtException(thread, error);
        }
    }
}
