/*
 * Receives the answer of a chapter content request and hands it on. On success it logs the elapsed
 * request time. It then passes the NovelDetail to DataServiceCallbackImpl's online delivery,
 * together with the book, chapter and ids it was built with. When delivery returns false, or the
 * request fails, it logs an error code and sends status 1 for gid through the reader manager.
 */
package novel.reader;

import com.baidu.searchbox.story.DataServiceCallbackImpl;

import app.download.BookInfo;
import app.download.NovelChapter;
import app.download.ReaderManager;
import app.novel.ui.StatisticsLogger;
import bookmodel.NovelDetail;
import nt.LoadCallback;

/** Answer of a chapter's content request: delivers the chapter to the reader, or status 1. */
public final class ChapterContentCallback implements LoadCallback {
    public final DataServiceCallbackImpl owner;
    public final long startTime;
    public final BookInfo book;
    public final String chapterKey;
    public final long bookGid;
    /**
     * bookGid goes into the logs and into delivery, while gid keys the status event; the two are
     * passed separately.
     */
    public final long gid;
    public final boolean directRead;
    public final NovelChapter chapter;

    public ChapterContentCallback(DataServiceCallbackImpl owner, long startTime, BookInfo book, String chapterKey, long bookGid, long gid,
            boolean directRead, NovelChapter chapter, String chapterId, boolean offline) {
        this.owner = owner;
        this.startTime = startTime;
        this.book = book;
        this.chapterKey = chapterKey;
        this.bookGid = bookGid;
        this.gid = gid;
        this.directRead = directRead;
        this.chapter = chapter;
    }

    @Override
    public void onSuccess(Object result) {
        // The elapsed time is sent in ms as text, e.g. a request started at 1000 and answered at
        // 1350 gives "350".
        StatisticsLogger.reportEvent("request_return", "content", "" + (System.currentTimeMillis() - startTime), "" + bookGid, chapterKey);
        // A direct read (no catalog yet) takes the catalog that comes with the chapter.
        if (!DataServiceCallbackImpl.accessDeliverOnlineChapter(owner, book, (NovelDetail) result, chapter, bookGid, directRead, gid)) {
            StatisticsLogger.reportError("-118", "content parse error", "" + bookGid, chapterKey);
            // Status 1 is sent both for a refused delivery and for a network failure; only the
            // logged codes -118 and -119 tell them apart.
            ReaderManager.init(DataServiceCallbackImpl.accessContext(owner)).sendEvent(gid, 1);
        }
    }

    @Override
    public void onFailure() {
        StatisticsLogger.reportError("-119", "net exception in content", "" + bookGid, chapterKey);
        ReaderManager.init(DataServiceCallbackImpl.accessContext(owner)).sendEvent(gid, 1);
    }
}
