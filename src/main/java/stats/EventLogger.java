/*
 * Stateless static helpers; each method stands alone and shares no state with the others.
 */
package stats;

import android.content.res.Resources;

import app.novel.ui.StatisticsLogger;

/** Status bar height, sentence completeness for voice reading, stat URLs and events. */
public class EventLogger {
    public static int getStatusBarHeight(Resources res) {
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource does not exist, and the height is then
        // reported as 0.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** Complete when its quotes are closed: an even number of '"' and as many '“' as '”'. */
    public static boolean isCompleteSentence(String s) {
        // Example: He said “hi” has one opening and one closing curly quote and no straight quote,
        // so it counts as complete; a single '"' makes it incomplete. The order of the quotes is
        // not checked.
        int straight = 0, open = 0, close = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"') {
                straight++;
            } else if (c == '“') {
                open++;
            } else if (c == '”') {
                close++;
            }
        }
        return straight % 2 == 0 && open == close;
    }

    /** Adds the stat source parameter to a URL. */
    public static String processUrl(String url) {
        // A URL that already holds the parameter comes back unchanged, so calling this again never
        // adds it twice.
        if (url == null || url.contains("from=novel")) {
            return url;
        }
        // A URL with no '?' gets one: "a" gives "a?from=novel", while "a?b=1" gives
        // "a?b=1&from=novel".
        return url + (url.indexOf('?') < 0 ? "?" : "&") + "from=novel";
    }

    public static void logEvent(String from, String type, String page, String value, String ext) {
        StatisticsLogger.record("event", from, type, page, value, ext);
    }

    public static void logEvent(String from, String type, String page, String value) {
        // Same event with no ext value.
        logEvent(from, type, page, value, null);
    }
}
