/*
 * Thin wrappers over android.util.Log: the instance method logs at debug level under the fixed tag
 * "App"; the static ones pass their own tag at debug, info or warn level.
 */
package logging;

import android.util.Log;

public final class Logger {

    /**
     * Built eagerly; the private constructor keeps it the only instance.
     */
    private static final Logger instance = new Logger();

    private Logger() {
    }

    public static Logger getInstance() {
        return instance;
    }

    public void log(String msg) {
        Log.d("App", msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }
}
