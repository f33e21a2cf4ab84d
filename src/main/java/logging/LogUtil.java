/*
 * Writes log lines through android.util.Log. Errors are always written, debug lines only while the
 * static enabled flag is true.
 */
package logging;

import android.util.Log;

/** Thin wrapper over android.util.Log. */
public class LogUtil {
    public static boolean enabled = true;

    public static void log(LogLevel level, String tag, String msg, Throwable t) {
        // INFO and DEBUG map directly; a throwable adds its stack trace after a newline.
        Log.println(level == LogLevel.ERROR ? Log.ERROR : level == LogLevel.WARN ? Log.WARN : level == LogLevel.INFO ? Log.INFO : Log.DEBUG,
                tag, t == null ? msg : msg + "\n" + Log.getStackTraceString(t));
    }

    public static void error(String tag, String msg) {
        log(LogLevel.ERROR, tag, msg, null);
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            log(LogLevel.DEBUG, tag, msg, null);
        }
    }
}
