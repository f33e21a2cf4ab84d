package novel.reader;

import com.baidu.searchbox.story.NovelCoreReaderManagerCallbackImpl;

import app.download.BookInfo;
import reader.ChapterPosition;

public class ReaderSession {
    /** The reading session: the open book (null when none) and the chapter on screen. */
    public static final ReaderSession INSTANCE = new ReaderSession(null, 0L);
    public BookInfo bookInfo;
    public ChapterPosition currentChapter;

    /** The session while a book is open, else null. */
    public static ReaderSession getInstance() {
        return INSTANCE.bookInfo != null ? INSTANCE : null;
    }

    /**
     * None of the arguments are stored, and the runnable is not run here.
     */
    public ReaderSession(final NovelCoreReaderManagerCallbackImpl impl, final Runnable runnable, boolean runDirectly) {
    }

    /**
     * Both constructor arguments are ignored.
     */
    public ReaderSession(NovelCoreReaderManagerCallbackImpl impl, long id) {}
}
