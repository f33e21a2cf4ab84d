/*
 * Starts listening to a book by opening it in the reader and then flagging the voice player as
 * playing. resumeListen first copies a listen record's chapter id and offset into the book, so the
 * same open call lands there. Both go through the shared app context and the reader manager's
 * init.
 */
package listen;

import android.content.Context;

import app.AppContext;
import app.download.BookInfo;
import app.download.ReaderManager;
import record.ListenRecord;
import voice.VoiceManager;

/** Reads a book aloud: the reader opens the book and the voice player plays it (resuming where its record stopped). */
public final class ListenLauncher {
    public static void startListen(BookInfo book, boolean fromMenu) {
        Context context = AppContext.get();
        ReaderManager.init(context).openBookInReader(context, book, fromMenu);
        VoiceManager.getInstance().playing = true;
    }

    /** Reopens the book at the record's chapter (extraJson cid) and offset. */
    public static void resumeListen(BookInfo book, ListenRecord record, Runnable onResumed) {
        // These writes must come before startListen, which reads the book; the offset becomes
        // text, e.g. 1200 is stored as "1200".
        book.putExtra("cid", record.chapterId);
        book.offset = String.valueOf(record.offset);
        startListen(book, false);
        // The callback is optional and runs right after the open call returns.
        if (onResumed != null) {
            onResumed.run();
        }
    }
}
