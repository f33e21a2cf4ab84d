/*
 * Sends an app-wide broadcast with ACTION and the extras "book_id" and "chapter_index" each time
 * post runs; receivers filter on ACTION.
 */
package kt;

import android.content.Intent;

import app.AppContext;

/** Announces a chapter the server answered normally (status 100) as a broadcast. */
public final class EventBus {
    public static final String ACTION = "novel.chapter.loaded";
    public static final EventBus instance = new EventBus();

    public void post(String bookId, int chapterIndex) {
        AppContext.getContext().sendBroadcast(new Intent(ACTION).putExtra("book_id", bookId).putExtra("chapter_index", chapterIndex));
    }
}
