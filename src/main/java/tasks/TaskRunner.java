package tasks;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task on the main thread, after the current message: the purchase procedure shows
 * dialogs and starts the billing flow on the activity.
 */
public final class TaskRunner {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private TaskRunner() {
    }

    public static void execute(Runnable task) {
        mainHandler.post(task);
    }

    /** Runs the task's execute() on a new background thread; what it throws goes to onError. */
    public static void executeAsync(final BaseActivity task) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    task.execute();
                } catch (Throwable error) {
                    task.onError(error);
                }
            }
        }).start();
    }

    /** A task for {@link #executeAsync}, such as saving a picked cover. */
    public abstract static class BaseActivity {
        public abstract void execute();

        public abstract void onError(Throwable error);
    }
}
