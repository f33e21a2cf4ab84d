/*
 * Static bridge from text code to debug logging and to the running reader.
 */
package text;

import android.content.Context;
import android.util.Log;

import app.AppContext;
import app.download.ReaderManager;

/** Named events handed to the running reader, and a debug-only log line. */
public class ReaderEvents {
    public static void debugLog(String prefix, String value, String tag) {
        // In release builds nothing is logged, and the string is never concatenated because that
        // happens inside the check.
        if (AppContext.DEBUG) {
            Log.d(tag, prefix + value);
        }
    }

    /** Hands a named event (e.g. "reload", "readover") with its payload to the running reader. */
    public static void dispatch(String name, String payload) {
        Context context = AppContext.getContext();
        // Without an application context the event is silently dropped; ReaderManager.init is
        // called on every dispatch.
        if (context != null) {
            ReaderManager.init(context).setParam(name, payload);
        }
    }
}
