/*
 * Stateless static helpers for the book comment screen; nothing is cached between calls.
 */
package support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.baidu.searchbox.discovery.novel.DiscoveryNovelCommentActivity;

import app.download.BookInfo;
import novel.reader.ConfigUtils;

public final class NovelHelper {
    /** The comment nickname the user gave (default preferences, key_novel_user_name), or null. */
    public static String getUserName(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("key_novel_user_name", null);
    }

    public static long parseGid(String id) {
        return ConfigUtils.parseGid(id);
    }

    public static void openComments(Context context, BookInfo book) {
        Intent intent = new Intent(context, DiscoveryNovelCommentActivity.class);
        // The screen receives the gid as a long parsed from the book's string id, not the string
        // itself.
        intent.putExtra("gid", parseGid(book.bookId));
        // Starting an activity from a context that is not an activity requires
        // FLAG_ACTIVITY_NEW_TASK, or the platform throws; an activity context starts it in its own
        // task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
