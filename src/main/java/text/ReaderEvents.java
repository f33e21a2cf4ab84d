package text;

import android.content.Context;
import android.util.Log;

import java.util.List;

import app.AppContext;
import app.download.ReaderManager;

/** String building helpers, a debug log and named events for the reader. */
public class TextBuilder {
    public static StringBuilder builder(String s) {
        return new StringBuilder(s);
    }

    public static StringBuilder newBuilder(String s) {
        return builder(s);
    }

    public static StringBuilder begin(String s) {
        return builder(s);
    }

    public static String join(String a, String b) {
        return a + b;
    }

    public static String joinLong(long v, String s) {
        return v + s;
    }

    public static String appendLong(StringBuilder sb, long v, String s) {
        return sb.append(v).append(s).toString();
    }

    public static String append(StringBuilder sb, long v, String s) {
        return appendLong(sb, v, s);
    }

    public static String appendAndBuild(StringBuilder sb, String a, String b) {
        return sb.append(a).append(b).toString();
    }

    public static String concat(StringBuilder sb, String a, String b) {
        return appendAndBuild(sb, a, b);
    }

    /** The n-th element from the end (1 = last). */
    public static Object getFromEnd(List<?> list, int n) {
        return list.get(list.size() - n);
    }

    public static void debugLog(String prefix, String value, String tag) {
        if (AppContext.DEBUG) {
            Log.d(tag, prefix + value);
        }
    }

    /** Hands a named event (e.g. "reload", "readover") with its payload to the running reader. */
    public static void dispatch(String name, String payload) {
        Context context = AppContext.getContext();
        if (context != null) {
            ReaderManager.init(context).setParam(name, payload);
        }
    }

    public static void notifyEvent(String name, String payload) {
        dispatch(name, payload);
    }
}
