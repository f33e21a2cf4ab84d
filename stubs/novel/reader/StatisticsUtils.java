// Stand-in for the reader's statistics/ad telemetry: records events in memory and logs them.
package novel.reader;

import android.util.Log;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import reader.data.PreferenceStore;

public final class StatisticsUtils {
    public static final List<String> events = new ArrayList<>();

    private static void record(Object... parts) {
        String event = Arrays.toString(parts);
        events.add(event);
        Log.d("StatisticsUtils", event);
    }

    public static void report(String text, View view) {
        record("report", text, view == null ? null : view.getId());
    }

    public static void reportEvent(String... parts) {
        record((Object[]) parts);
    }

    public static void logOperateEvent(String type, String tag) {
        record("operate", type, tag);
    }

    public static void logAdState(Object state) {
        record("adState", state);
    }

    public static void logAdError(String error) {
        record("adError", error);
    }

    public static void logVideoAd(Object state, Object position, Object material, String... values) {
        record("videoAd", state, position, material, Arrays.toString(values));
    }

    public static void flush() {
        record("flush");
    }

    /** No video ad is ever current: ads are not served. */
    public static PreferenceStore getCurrentVideoAd() {
        return null;
    }

    public static String getBookSource() {
        return "novel";
    }
}
