package reader;

import app.download.BookInfo;

/** The reading session: the open book (null when none) and the chapter on screen. */
public class ReaderSession {
    public static final ReaderSession INSTANCE = new ReaderSession();
    public BookInfo bookInfo;
    public ChapterPosition currentChapter;

    /** The session while a book is open, else null. */
    public static ReaderSession getInstance() {
        return INSTANCE.bookInfo != null ? INSTANCE : null;
    }
}
