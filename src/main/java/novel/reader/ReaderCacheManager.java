/*
 * Process-wide holder of reader state: the current NovelBook, the BookInfo last sent to the
 * reader, and the ChapterIndex that ChapterLoader fills in place. It supplies charset detection to
 * the loader. It converts a ChapterIndex into a CatalogResult or a Book for saving. Its open
 * methods each call ConfigUtils.prepare() before handing work to ReaderManager.
 */
package novel.reader;

import android.content.Context;
import android.text.TextUtils;

import java.util.LinkedList;
import java.util.List;

import model.Book;
import model.BookChapter;
import model.NovelBook;
import app.download.BookInfo;
import app.download.CatalogResult;
import app.download.CatalogItem;
import app.download.ReaderManager;

/**
 * 阅读章节缓存管理
 *
 */
public final class ReaderCacheManager {

    /**
     * Created lazily by getInstance and then reused for the life of the process.
     */
    public static ReaderCacheManager instance;

    public NovelBook book;

    public BookInfo cacheTask;

    /**
     * Single index shared by every ChapterLoader call and by readers of getPageCache; it is
     * refilled in place rather than replaced.
     */
    public ChapterIndex pageCache;


    /**
     * Creates the instance on first call; later calls return the same object.
     */
    public static synchronized ReaderCacheManager getInstance() {
        if (instance == null) {
            synchronized (ReaderCacheManager.class) {
                if (instance == null) {
                    instance = new ReaderCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * Asks the reader API through ReaderManager for the file's charset. A null or empty answer,
     * and UTF-32LE, both become GB18030. The name is passed to InputStreamReader, so an
     * unsupported name would throw there.
     */
    public String detectCharset(Context context, String bookPath) {
        String charsetName = (String)ReaderManager.init(context).callReaderApi("detectFileCharset", bookPath);
        if (TextUtils.isEmpty(charsetName)) {
            charsetName = "GB18030";
        }
        if (charsetName.equals("UTF-32LE")) {
            charsetName = "GB18030";
        }
        return charsetName;
    }

    public ChapterIndex getPageCache() {
        if (pageCache == null) {
            pageCache = new ChapterIndex();
        }
        return pageCache;
    }

    /**
     * Each non-null chapter becomes a catalog item with its id, its title and an empty third
     * field. An empty index gives a catalog with no chapters.
     */
    public CatalogResult buildEntry(String bookId, ChapterIndex pageCache) {
        if (pageCache == null) {
            return null;
        }
        CatalogResult entry = new CatalogResult(bookId, true, "");
        int size = pageCache.size();
        for (int i = 0; i < size; i++) {
            Chapter chapter = pageCache.getItem(i);
            if (chapter != null) {
                entry.addChapter(new CatalogItem(chapter.id, chapter.title, ""));
            }
        }
        return entry;
    }

    @Deprecated
    public void saveBook(Context context, NovelBook book, boolean needOpen) {
        if (book == null) {
            return;
        }
        this.book = book;
        // A book with a file is a local text book (type 4).
        cacheTask = new ReadOverTask(String.valueOf(book.id), book.name, TextUtils.isEmpty(book.filePath) ? -1 : 4, book.author, book.coverUrl);
        cacheTask.putExtra("title", book.name != null ? book.name : book.title);
        cacheTask.putExtra("file_path", book.filePath);
        ConfigUtils.prepare();
        ReaderManager readerManager = ReaderManager.init(context);
        readerManager.openBookInReader(context, cacheTask, needOpen);
    }

    /**
     * Unlike saveCache, does not record the BookInfo on this instance.
     */
    public void saveCacheTask(Context context, BookInfo bookInfo, boolean openMode) {
        ConfigUtils.prepare();
        ReaderManager.init(context).openLiteReader(bookInfo, openMode);
    }

    /**
     * Copies id, title, start and end of each non-null chapter into a list for saving; the chapter
     * index number is not copied. A null index returns null.
     */
    public Book buildBook(String bookName, ChapterIndex pageCache) {
        if (pageCache == null) {
            return null;
        }
        Book book = new Book();
        book.setName(bookName);
        List<BookChapter> chapterList = new LinkedList<>();
        int size = pageCache.size();
        for (int i = 0; i < size; i++) {
            Chapter chapter = pageCache.getItem(i);
            if (chapter != null) {
                BookChapter chapterInfo = new BookChapter();
                chapterInfo.setId(chapter.id);
                chapterInfo.setTitle(chapter.title);
                chapterInfo.setStart(chapter.start);
                chapterInfo.setEnd(chapter.end);
                chapterList.add(chapterInfo);
            }
        }
        book.setChapters(chapterList);
        return book;
    }

    /**
     * Keeps the task as cacheTask before opening it, so later code can read what was last opened.
     */
    public void saveCache(Context context, BookInfo cacheTask, boolean needOpen) {
        this.cacheTask = cacheTask;
        ConfigUtils.prepare();
        ReaderManager readerManager = ReaderManager.init(context);
        readerManager.openBookInReader(context, cacheTask, needOpen);
    }

}
