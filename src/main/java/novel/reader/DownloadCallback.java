/*
 * Finishes one book download request on behalf of DownloadDirectoryRunnable. On failure it removes
 * the book's pending task and sends an empty message to the owner's handler. On success, if
 * setDownloadInfo accepts the book, it may set the book's download flag and then starts a
 * "text/plain-story" download. That download uses the URL, content disposition and values the
 * owner holds. The pending task is removed on success as well.
 */
package novel.reader;

import android.os.Message;
import android.util.Log;

import database.BookDatabase;
import story.story.core.download.DownloadState;
import model.Book;
import nt.LoadCallback;

public class DownloadCallback implements LoadCallback {
    public final DownloadDirectoryRunnable owner;
    public final Long bookId;
    public final Boolean showAd;
    public final Long chapterId;
    public final boolean fromReader;

    public DownloadCallback(DownloadDirectoryRunnable owner, Long bookId, Boolean showAd, Long chapterId, boolean fromReader) {
        this.owner = owner;
        this.bookId = bookId;
        this.showAd = showAd;
        this.chapterId = chapterId;
        this.fromReader = fromReader;
    }

    @Override
    public void onFailure() {
        DownloadDirectoryRunnable.removeTask(owner, bookId);
        Message msg = Message.obtain();
        DownloadDirectoryRunnable.getHandler(owner).sendMessage(msg);
    }

    @Override
    public void onSuccess(Object result) {
        Book book = (Book) result;
        if (owner.setDownloadInfo(bookId, book)) {
            if (DownloadState.debug) {
                Log.d(DownloadState.tag, " begin to download story");
            }

            // The download flag is set only when showAd is true, a chapter id is present and the
            // request came from the reader. A null showAd counts as false.
            if (showAd != null
                    && showAd
                    && chapterId != null
                    && fromReader) {
                BookDatabase.getInstance().setDownloadFlag(true, bookId);
            }
            DownloadState.getInstance(DownloadDirectoryRunnable.getContext(owner))
                    .download(DownloadDirectoryRunnable.getValues(owner).getAsString("download_url"),
                            DownloadDirectoryRunnable.getValues(owner).getAsString(
                                    "key_content_disposition"),
                            "text/plain-story",
                            DownloadDirectoryRunnable.getValues(owner));
        }
        DownloadDirectoryRunnable.removeTask(owner, bookId);
    }
}
