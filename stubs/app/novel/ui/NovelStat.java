// Stand-in for the host app's novel telemetry: records events in memory and logs them.
package app.novel.ui;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class NovelStat {
    public static final List<String> events = new ArrayList<>();

    public static void logEvent(String category, String name) {
        events.add(category + ":" + name);
        Log.i("NovelStat", category + ":" + name);
    }

    public static void logCommentClick() {
        logEvent("novel", "comment_click");
    }
}
