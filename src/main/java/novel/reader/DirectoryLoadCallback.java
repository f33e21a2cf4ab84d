/*
 * Turns the result of an online chapter-catalog request into a CatalogResult and reports it to
 * ReaderManager under the request id. onSuccess expects a Book and converts each non-null chapter
 * into a CatalogItem with its metadata and offsets. It then records the book info and sends status
 * 0 with the catalog. A missing or empty result, or onFailure, sends status 1 instead. Both paths
 * first log the elapsed request time, and failures also log an error code.
 */
package novel.reader;

import android.util.Log;

import app.download.BookInfo;
import app.download.CatalogResult;
import app.download.CatalogItem;
import app.download.ChapterMeta;
import app.download.ReaderManager;
import model.Book;
import model.BookChapter;
import nt.LoadCallback;
import app.novel.ui.StatisticsLogger;
import com.baidu.searchbox.story.DataServiceCallbackImpl;

import java.util.List;

public class DirectoryLoadCallback implements LoadCallback {
    public final DataServiceCallbackImpl owner;
    /**
     * Wall-clock start of the request; both callbacks log the current time minus this value, so a
     * start of 1000 and a return at 1350 log "350".
     */
    public final long startTime;
    public final BookInfo task;
    public final long requestId;
    public final String bookId;
    public final String sourceId;

    public DirectoryLoadCallback(DataServiceCallbackImpl owner, long startTime, BookInfo task, long requestId, String bookId, String sourceId) {
        this.owner = owner;
        this.startTime = startTime;
        this.task = task;
        this.requestId = requestId;
        this.bookId = bookId;
        this.sourceId = sourceId;
    }

    @Override
    public void onSuccess(Object res) {
        // The cast is unchecked, so a result of another type throws ClassCastException before any
        // event is sent.
        Book book = (Book) res;
        StatisticsLogger.logEvent("request_return", "chapter", (System.currentTimeMillis() - startTime) + "", task.bookId, "");
            if (book != null) {
                List<BookChapter> chapters = book.getChapters();
                // A null or empty chapter list falls through to the failure path below, just like
                // a null book.
                if (!(chapters == null || chapters.size() <= 0)) {
                    CatalogResult catalog = new CatalogResult(bookId, book.getName(), null);
                    for (BookChapter c : chapters) {
                        if (c != null) {
                            // Each item's params encode the chapter's cid and url as key/value
                            // pairs built by ConfigUtils.
                            String params = ConfigUtils.buildParams(new String[]{"cid", "url"}, new String[]{c.getCid(), c.getUrl()});
                            CatalogItem download = new CatalogItem(c.getCid(), c.getTitle(), params, 1);
                            download.meta = new ChapterMeta(c.getCid(), String.valueOf(c.getIndex()), String.valueOf(c.getWordCount()), c.getPrice(), c.getUpdateTime(), c.getVersion(), null);
                            download.startOffset = c.getStartOffset();
                            download.endOffset = c.getEndOffset();
                            catalog.addChapter(download);
                        }
                    }
                    // Checked again because null entries are skipped; a list made only of nulls
                    // gives zero chapters and so a failure event.
                    if (catalog.getChapterCount() > 0) {
                        if (DataServiceCallbackImpl.DEBUG) {
                            Log.d("DataServiceCallbackImpl", "onOnlineDirectoryLoading onSuccess directory size: " + catalog.getChapterCount());
                        }
                        ConfigUtils.updateBookInfo(task.bookId, "", sourceId, book, 2, true, book.getName());
                        ReaderManager.init(DataServiceCallbackImpl.accessContext(this.owner)).sendEvent(this.requestId, 0, catalog);
                        // Returning here keeps the failure event below from also being sent.
                        return;
                    }
                }
            }
            if (DataServiceCallbackImpl.DEBUG) {
                Log.d("DataServiceCallbackImpl", "onOnlineDirectoryLoading onSuccess failed");
            }
            StatisticsLogger.logError("-133", "parse catalog null in chapter", this.task.bookId, "");
            ReaderManager.init(DataServiceCallbackImpl.accessContext(this.owner)).sendEvent(this.requestId, 1);

    }

    @Override
    public void onFailure() {
        StatisticsLogger.logEvent("request_return", "chapter", (System.currentTimeMillis() - this.startTime) + "", this.task.bookId, "");
        if (DataServiceCallbackImpl.DEBUG) {
            Log.d("DataServiceCallbackImpl", "onOnlineDirectoryLoading onFail");
        }
        StatisticsLogger.logError("-131", "net exception in chapter", this.task.bookId, "");
        ReaderManager.init(DataServiceCallbackImpl.accessContext(this.owner)).sendEvent(this.requestId, 1);
    }
}
