// Stand-in for the host app's telemetry (statistics logger): records events in memory and logs them.
package app.novel.ui;

import android.util.Log;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class StatisticsLogger {
    public static final List<String> events = new CopyOnWriteArrayList<>();
    public static final long startTime = System.currentTimeMillis();
    public static boolean isAllowReport;

    public static void record(String kind, Object... args) {
        String event = kind + Arrays.toString(args);
        events.add(event);
        Log.i("StatisticsLogger", event);
    }

    public static void report(String code, String msg, String detail, String extra) {
        record("report", code, msg, detail, extra);
    }

    public static void reportError(String code, String msg, String id, String extra) {
        record("error", code, msg, id, extra);
    }

    public static void logError(String code, String msg, String id, String extra) {
        reportError(code, msg, id, extra);
    }

    public static void reportEvent(String type, String name, String ms, String gid, String cid) {
        record("event", type, name, ms, gid, cid);
    }

    public static void logEvent(String type, String name, String ms, String gid, String cid) {
        reportEvent(type, name, ms, gid, cid);
    }

    public static void onEvent(String type, String name, String ms, String gid, String cid) {
        reportEvent(type, name, ms, gid, cid);
    }
}
