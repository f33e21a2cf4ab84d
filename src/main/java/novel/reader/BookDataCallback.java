/*
 * Handles a finished chapter load for one cache key. It checks the result's pay type and status,
 * gets its content (plain, decoded or empty) and stores it in the shared chapter cache of
 * DataServiceCallbackImpl. The key is compared with that class's current chapter id to decide both
 * the pay check and decoding; onFailure does nothing.
 */
package novel.reader;

import com.baidu.searchbox.story.DataServiceCallbackImpl;

import bookmodel.NovelDetail;
import auth.RemainTimeUtils;
import nt.LoadCallback;

public final class BookDataCallback implements LoadCallback {
    public final String key;
    public final boolean needDecode;

    public BookDataCallback(String key, boolean needDecode) {
        this.key = key;
        this.needDecode = needDecode;
    }

    @Override
    public void onFailure() {

    }

    @Override
    public void onSuccess(Object result) {
        NovelDetail novelBook = (NovelDetail) result;
        // A null result, or a paid chapter (pay type above 0) that is not the current chapter,
        // goes to passThrough(true) and is not cached.
        if (novelBook == null || (novelBook.getPayType() > 0 && !DataServiceCallbackImpl.getRichCurrentChapterId().equals(key))) {
            DataServiceCallbackImpl.passThrough(true);
            return;
        }
        if (novelBook.getStatus() == 100) {
            String decodedContent = "";
            if (!novelBook.isEncrypted()) {
                decodedContent = novelBook.getRawContent();
            } else if (needDecode && DataServiceCallbackImpl.getRichCurrentChapterId().equals(key)) {
                String decodeKey = novelBook.getDecodeKey();
                novelBook.prepareContent();
                decodedContent = RemainTimeUtils.decodeContent(novelBook.getEncryptedContent(), decodeKey);
            }
            novelBook.setContent(decodedContent);
            // With no shared cache, the prepared chapter is dropped.
            if (DataServiceCallbackImpl.sChapterCache != null) {
                DataServiceCallbackImpl.sChapterCache.put(key, novelBook);
            }
        }
    }
}
