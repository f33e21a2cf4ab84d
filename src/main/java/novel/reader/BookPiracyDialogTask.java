/*
 * Handles a piracy check for one book in the reader. A missing or invalid book only gets a toast
 * with the URL. Otherwise a ReaderEvent is posted and NovelPiratedDialogActivity is opened. When
 * fromNightMode is set, the dialog is type 0 and carries the night flag. Otherwise the dialog is
 * type 1 and carries the BookInfo in a bundle, and it opens only if the book's stored status is
 * not bought. A bought book instead gets a toast and turns off the account refresh flag.
 */
package novel.reader;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.searchbox.story.NovelCoreReaderManagerCallbackImpl;
import com.baidu.searchbox.story.piratedwebsite.NovelPiratedDialogActivity;

import account.AccountManager;
import app.download.BookInfo;
import database.BookDatabase;
import event.ReaderEvent;
import model.NovelBook;
import purchase.BookStatus;
import en.NovelRuntime;
import config.ReaderSettings;
import toast.ToastManager;

/**
 * 显示盗版弹窗
 */
public class BookPiracyDialogTask implements Runnable {
    public final NovelCoreReaderManagerCallbackImpl readerCallback;
    public final BookInfo book;
    public final String url;
    public final boolean fromNightMode;
    public final boolean nightMode;

    public BookPiracyDialogTask(NovelCoreReaderManagerCallbackImpl readerCallback, BookInfo book, String url,
                                boolean fromNightMode, boolean nightMode) {
        this.readerCallback = readerCallback;
        this.book = book;
        this.url = url;
        this.fromNightMode = fromNightMode;
        this.nightMode = nightMode;
    }

    @Override
    public void run() {
        if (book == null) {
            ToastManager.getInstance().show(false, this.url);
            return;
        }
        long n_book_id = NovelUtils.toBookId(book.bookId);
        // Ids that convert to zero or below, and the id 12345, are handled the same way as a
        // missing book.
        if (n_book_id <= 0 || n_book_id == 12345L) {
            ToastManager.getInstance().show(false, this.url);
            return;
        }
        NovelBook nb = new NovelBook();
        nb.id = n_book_id;
        boolean isBuy = false;
        BookStatus bs = BookDatabase.getInstance().getBookStatus(n_book_id);
        // Only buyStatus 1 counts as bought; a missing status row means not bought.
        if (bs != null && bs.buyStatus == 1) {
            isBuy = true;
        }
        final boolean isNeedBuy = isBuy;
        // The event is posted before either branch, so it fires even when the bought path shows
        // only a toast.
        NovelRuntime.post(new ReaderEvent(1));
        if (fromNightMode) {
            Intent intent = new Intent(NovelCoreReaderManagerCallbackImpl.getContext(readerCallback),
                    NovelPiratedDialogActivity.class);
            intent.putExtra("is_night_mode", nightMode);
            intent.putExtra("current_url", url);
            intent.putExtra("dialog_type", 0);
            // NEW_TASK lets startActivity work when the reader callback's context is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            NovelCoreReaderManagerCallbackImpl.getContext(readerCallback).startActivity(intent);
            if (book != null && book.isWebBook) {
                // For web books the stored last URL is cleared after the night-mode dialog is
                // launched.
                ReaderSettings.getInstance().lastUrl = "";
            }
        } else {
            if (!isNeedBuy) {
                Intent intent = new Intent(
                        NovelCoreReaderManagerCallbackImpl.getContext(readerCallback), NovelPiratedDialogActivity.class);
                intent.putExtra("current_url", url);
                intent.putExtra("dialog_type", 1);

                Bundle bundle = new Bundle();
                if (book != null && book.isWebBook) {
                    // Web books pass is_need_background as false; other books leave that extra
                    // unset.
                    intent.putExtra("is_need_background", false);
                }
                bundle.putSerializable("book_info", book);
                intent.putExtra("book_info_bundle", bundle);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


                NovelCoreReaderManagerCallbackImpl.getContext(readerCallback).startActivity(intent);
            } else {
                AccountManager.setNeedRefresh(false);
                ToastManager.getInstance().show(false, this.url);
            }
        }
    }
}
