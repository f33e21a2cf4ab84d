/*
 * Static helpers that all reach the app through AppContext.getContext(). Besides colours, toasts
 * and scheme links, they keep a SharedPreferences file "novel_listen_records" with one entry per
 * book id. saveListenRecord and findListenRecord share the "chapterId|offset" text format, so the
 * two must change together.
 */
package common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.AppContext;
import reader.data.AdPageData;
import record.ListenRecord;

/** UI helpers: colours, banner style, toasts, scheme links and the saved listen (read-aloud) records. */
public class ColorUtils {
    /** A banner's text colours. */
    public static class Style {
        /**
         * The ad page data travels with its colours, so a Style is all a banner needs.
         */
        public final AdPageData data;
        public final int primary;
        public final int secondary;

        Style(AdPageData data, int primary, int secondary) {
            this.data = data;
            this.primary = primary;
            this.secondary = secondary;
        }
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(AppContext.getContext(), resId);
    }

    /** Colours given as "#rrggbb" text; a missing or bad one takes the default grey. */
    public static Style buildStyle(AdPageData data, String primary, String secondary) {
        // For example, "#ff0000" parses to opaque red. A null or unrecognised primary gives
        // 0xFF333333, and the same for secondary gives 0xFF999999.
        return new Style(data, parse(primary, 0xFF333333), parse(secondary, 0xFF999999));
    }

    private static int parse(String color, int fallback) {
        try {
            return color == null ? fallback : Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    public static void showToast(String text) {
        Toast.makeText(AppContext.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    /** Opens a scheme/URL with the app that handles it; false when none does. */
    public static boolean openScheme(String scheme) {
        try {
            Context context = AppContext.getContext();
            // NEW_TASK is needed because the application context is not an activity.
            // ActivityNotFoundException, a RuntimeException, is what turns "no handler" into
            // false.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(scheme)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static SharedPreferences listenRecords() {
        return AppContext.getContext().getSharedPreferences("novel_listen_records", Context.MODE_PRIVATE);
    }

    public static void saveListenRecord(ListenRecord record) {
        // Each save overwrites the book's previous position. apply writes to disk in the
        // background.
        listenRecords().edit().putString(record.bookId, record.chapterId + "|" + record.offset).apply();
    }

    /** The book's saved listen position, or null. */
    public static ListenRecord findListenRecord(String bookId) {
        String value = bookId == null ? null : listenRecords().getString(bookId, null);
        if (value == null) {
            return null;
        }
        // lastIndexOf keeps a chapter id that itself contains '|' intact. For example, "c|12|340"
        // gives chapter "c|12" and offset 340.
        int bar = value.lastIndexOf('|');
        ListenRecord record = new ListenRecord();
        record.bookId = bookId;
        record.chapterId = value.substring(0, bar);
        record.offset = Integer.parseInt(value.substring(bar + 1));
        return record;
    }
}
