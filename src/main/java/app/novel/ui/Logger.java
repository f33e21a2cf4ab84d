/*
 * Static logging helpers over android.util.Log; the one-argument forms log under the tag "Novel".
 */
package app.novel.ui;

import android.util.Log;

/** Log wrapper over android.util.Log; one-argument forms log under the tag "Novel". */
public class Logger {
    private static final String TAG = "Novel";

    public static void d(String tag, String msg) {
        // String.valueOf logs a null message as the text "null" instead of passing null to Log.
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void e(String tag, Throwable t) {
        // The message is t's toString, and the stack trace is attached. A null t logs "null" with
        // no trace.
        Log.e(tag, String.valueOf(t), t);
    }

    public static void log(String msg) {
        d(TAG, msg);
    }

    public static void logMessage(String msg) {
        d(TAG, msg);
    }

    public static void logTag(String tag) {
        // Logs the tag as its own message.
        d(tag, tag);
    }

    public static void logError(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void logException(Throwable t) {
        e(TAG, t);
    }
}
