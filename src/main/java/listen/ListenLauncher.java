package listen;

import android.content.Context;

import app.AppContext;
import app.download.BookInfo;
import app.download.ReaderManager;

/** Starts reading a book aloud (the reader opens it) or resumes the book read aloud before. */
public final class ListenLauncher {
    public static String listenBookId;

    public static void startListen(BookInfo book, boolean fromMenu) {
        listenBookId = book.id;
        Context context = AppContext.get();
        ReaderManager.init(context).openBookInReader(context, book, fromMenu);
    }

    public static void resumeListen(String bookId, Runnable onResumed) {
        listenBookId = bookId;
        if (onResumed != null) {
            onResumed.run();
        }
    }
}
