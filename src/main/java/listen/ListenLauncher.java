package listen;

import android.content.Context;

import app.AppContext;
import app.download.BookInfo;
import app.download.ReaderManager;
import voice.VoiceManager;

/** Reads a book aloud: the reader opens the book and the voice player plays it (resuming where its record stopped). */
public final class ListenLauncher {
    public static void startListen(BookInfo book, boolean fromMenu) {
        Context context = AppContext.get();
        ReaderManager.init(context).openBookInReader(context, book, fromMenu);
        VoiceManager.getInstance().playing = true;
    }

    public static void resumeListen(String bookId, Runnable onResumed) {
        BookInfo book = new BookInfo();
        book.bookId = bookId;
        startListen(book, false);
        if (onResumed != null) {
            onResumed.run();
        }
    }
}
