/*
 * Caches a chapter's metadata with its content cleared once a load succeeds with status 100. It
 * then posts a CacheEvent carrying the book id, source type, key, pay type, title and extra, and
 * asks the reader manager to reset and repaint. Nothing happens on failure or when the shared
 * chapter cache is null.
 */
package novel.reader;

import com.baidu.searchbox.story.DataServiceCallbackImpl;

import app.AppContext;
import bookmodel.NovelDetail;
import nt.LoadCallback;
import app.download.ReaderManager;
import readerevent.CacheEvent;
import readerevent.EventDispatcher;

public final class CacheResultCallback implements LoadCallback {
    public final String bookId;
    public final int sourceType;
    public final String cacheKey;

    public CacheResultCallback(String cacheKey, String bookId, int sourceType) {
        this.cacheKey = cacheKey;
        this.bookId = bookId;
        this.sourceType = sourceType;
    }

    @Override
    public void onFailure() {

    }

    @Override
    public void onSuccess(Object result) {
        NovelDetail detail = (NovelDetail) result;
        if (detail.getStatus() == 100) {
            // Content is blanked before caching, so this cache entry holds only metadata for the
            // key.
            detail.setContent("");
            if (DataServiceCallbackImpl.sChapterCache != null) {
                DataServiceCallbackImpl.sChapterCache.put(cacheKey, detail);
                CacheEvent cacheEvent = new CacheEvent(bookId, sourceType, cacheKey,
                        detail.getPayType(), detail.getTitle(), detail.getExtra());
                EventDispatcher.instance.post(cacheEvent);
                ReaderManager.init(AppContext.getContext()).setParam("resetAndRepaint", null);
            }
        }
    }
}
