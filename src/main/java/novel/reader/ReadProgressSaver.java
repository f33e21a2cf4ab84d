/*
 * Reads book reading-progress extras from an Intent, checks them, and hands them to an
 * UpdateStoryProgressRunnable scheduled through NovelRuntime.execute.
 */
package novel.reader;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.AppContext;
import en.NovelRuntime;

public class ReadProgressSaver {
    public static final boolean DEBUG = AppContext.DEBUG;

    /**
     * Synchronized on the instance, so concurrent calls are checked and scheduled one at a time; a
     * null intent is ignored.
     */
    public synchronized void saveReadProgress(final Context context, final Intent intent) {
        if (intent != null) {
            final String id = intent.getStringExtra("book_info_id");
            final int type = intent.getIntExtra("book_info_type", -1);
            final String readPosition = intent.getStringExtra("book_info_read_position");
            final float readProgress = intent.getFloatExtra("book_info_read_progress", -1.0f);
            final String readChapter = intent.getStringExtra("book_info_current_chapter");
            final int readChapterType = intent.getIntExtra("book_info_current_chapter_type", 0);
            final float positionProgress = intent.getFloatExtra("book_info_chapter_progress", 0.0f);
            final String chapterId = intent.getStringExtra("book_info_current_chapter_id");
            // Needs a non-empty id and read position, a type of at least 0 and a progress of at
            // least 0. The defaults -1 and -1.0f used for missing extras fail this check, so
            // nothing is saved.
            if (!TextUtils.isEmpty(id) && type >= 0 && !TextUtils.isEmpty(readPosition) && readProgress >= 0.0f) {
                // Progress outside 0..100 is stored as 0
                final float progress = readProgress >= 0.0f && readProgress <= 100.0f ? readProgress : 0.0f;
                // Passes the application context, so the scheduled task does not keep the caller's
                // context alive.
                NovelRuntime.execute(new UpdateStoryProgressRunnable(this, context.getApplicationContext(), id, type,
                        readPosition, progress, readChapter, readChapterType, positionProgress, chapterId),
                        "UpdateStoryProgressRunnable", 3);
            }
        }
    }
}
