/*
 * Turns a successful chapter-list response into a CatalogResult and hands it to the ReaderManager.
 * It first logs how long the request took. It then converts each non-null BookChapter into a
 * CatalogItem whose argument string packs the chapter id and URL. Only a non-empty catalog updates
 * the stored book info and runs the reader callback. If the shared DataServiceCallbackImpl catalog
 * belongs to this book, it is then reloaded from storage. Failures are ignored.
 */
package novel.reader;

import android.content.Context;

import com.baidu.searchbox.story.DataServiceCallbackImpl;

import app.download.BookInfo;
import app.download.CatalogResult;
import app.download.CatalogItem;
import app.download.ReaderManager;
import app.novel.ui.StatisticsLogger;
import model.Book;
import model.BookChapter;
import nt.LoadCallback;

import java.util.Iterator;
import java.util.List;

/**
 * 章节目录请求的回调
 */
public final class ChapterLoadCallback implements LoadCallback {
    public final long startTime;
    public final BookInfo book;
    public final String bookId;
    public final boolean autoBuy;
    public final String chapterTitle;
    public final Context context;

    public ChapterLoadCallback(long startTime, BookInfo book, String bookId, boolean autoBuy, String chapterTitle, Context context) {
        this.startTime = startTime;
        this.book = book;
        this.bookId = bookId;
        this.autoBuy = autoBuy;
        this.chapterTitle = chapterTitle;
        this.context = context;
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onSuccess(Object result) {
        Book chapter = (Book) result;
        long endTime = System.currentTimeMillis();
        // The elapsed time since startTime is logged even when the result is null or unsuccessful.
        StatisticsLogger.onEvent("request_return", "chapter",
                "" + (endTime - startTime), book.bookId, "");
        if (chapter != null) {
            List<BookChapter> list = chapter.getChapters();
            if (chapter.isSuccess() && list != null && list.size() > 0) {
                // The catalog is keyed by the bookId field, while the book-info update and the log
                // use book.bookId.
                CatalogResult catalog = new CatalogResult(bookId, chapter.getVersion(), null);
                Iterator<BookChapter> it = list.iterator();
                while (it.hasNext()) {
                    BookChapter item = it.next();
                    if (item != null) {
                        String arg = ConfigUtils.buildParams(new String[]{"cid", "url"},
                                new String[]{item.getChapterId(), item.getUrl()});
                        CatalogItem download = new CatalogItem(item.getChapterId(),
                                item.getTitle(), arg, 1);
                        download.attribute = item.getAttribute();
                        download.status = item.getStatus();
                        catalog.add(download);
                    }
                }
                if (catalog.size() > 0) {
                    // autoBuy maps to buy type 2; otherwise the type is 0.
                    int buyType = !autoBuy ? 0 : 2;
                    ConfigUtils.updateBookInfo(book.bookId, "", chapterTitle, chapter, buyType, true,
                            chapter.getVersion());
                    ReaderManager.init(context).runCallback(book, catalog);
                    String bid = book.bookId;
                    // The shared catalog is replaced only when its bookId matches this book. It is
                    // re-read from the stored catalog after runCallback has received the new one.
                    if (DataServiceCallbackImpl.sResultCatalog != null) {
                        if (String.valueOf(bid)
                                .equals(DataServiceCallbackImpl.sResultCatalog.bookId)) {
                            DataServiceCallbackImpl.sResultCatalog = NovelUtils.parseCatalog(
                                    NovelUtils.readCatalog(bid));
                        }
                    }
                }
            }
        }
    }
}
