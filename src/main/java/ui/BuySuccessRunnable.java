/*
 * Updates the preview and reader after a successful purchase. It resets and refreshes the pay
 * panel, re-enables the buy button, then either shows a bought dialog for a book already on the
 * shelf or starts a chain of AddBookAction and AddToShelfAction. It then hides the loading view,
 * resets and dismisses the preview, sets reader padding from the book's auto-buy status, dismisses
 * the reader popup and refreshes the reader for the book id.
 */
package ui;

import android.text.TextUtils;
import android.view.View;

import com.baidu.searchbox.discovery.novel.view.pay.PayPreviewManager;
import com.example.novelaarmerge.R;

import app.novel.ui.Logger;
import common.AppUtils;
import database.BookDatabase;
import novel.sdk.base.view.popup.widget.DialogBuilder;
import novel.reader.ConfigUtils;
import model.NovelBook;
import app.download.ReaderManager;
import zq.ActionChain;

public class BuySuccessRunnable implements Runnable {
    public final PayPreviewManager manager;

    public BuySuccessRunnable(PayPreviewManager previewManager) {
        this.manager = previewManager;
    }

    @Override
    public void run() {
        Logger.d("PayPreviewManager", "buySuccessed()");
        if (PayPreviewManager.getPayPanel(this.manager) != null) {
            PayPreviewManager.getPayPanel(this.manager).clearState();
            PayPreviewManager.getPayPanel(this.manager).refresh();
        }
        // Only buy types 1 and 0 reset brightness to -1 and set the buy_success_to_refresh_reader
        // reader parameter to an empty value.
        if (PayPreviewManager.getBuyType(this.manager) == 1 || PayPreviewManager.getBuyType(this.manager) == 0) {
            ReaderManager.init(PayPreviewManager.getContext(this.manager)).setBrightness(-1);
            ReaderManager.init(PayPreviewManager.getContext(this.manager)).setParam("buy_success_to_refresh_reader", "");
        }
        PayPreviewManager.getBuyButton(this.manager).setClickable(true);
        boolean isInShelf = false;
        NovelBook book = new NovelBook();
        book.id = PayPreviewManager.getBookId(this.manager);
        // The placeholder holding only the id (status 0) is kept unless the database holds the
        // book (bookId above 0), which then replaces it.
        if (PayPreviewManager.getBookId(this.manager) > 0) {
            NovelBook stored = BookDatabase.getInstance().getBook(PayPreviewManager.getBookId(this.manager));
            book = stored != null ? stored : book;
            // Only status 1 counts as on the shelf; a stored book with status 2 goes through the
            // chain instead, where AddBookAction adds it.
            if (book != null && book.status == 1) {
                isInShelf = true;
            }
        }
        if (book.name == null && book.title == null) { // the shelf shows the title of the book open in the reader
            book.title = AppUtils.getBookTitle();
        }
        if (isInShelf) {
            DialogBuilder.create(PayPreviewManager.getContext(this.manager), PayPreviewManager.getContext(this.manager).getResources().getString(R.string.novel_pay_preview_buy_successed)).show();
        } else {
            // Both actions receive this runnable, so each reaches the same preview manager.
            new ActionChain("add_book_to_shelf").add(true, new AddBookAction(this, book)).add(true, new AddToShelfAction(this)).start();
        }
        PayPreviewManager.getLoadingView(this.manager).setVisibility(View.GONE);
        PayPreviewManager.resetState(this.manager);
        PayPreviewManager.dismissPreview(this.manager);
        // The status is read by book id after the dismissal; an empty value or anything but "1"
        // (case ignored) selects padding mode 3, so "0" gives 3 and "1" gives 1.
        String autoBuyStatus = BookDatabase.getInstance().getAutoBuyStatus(PayPreviewManager.getBookId(this.manager));
        if (TextUtils.isEmpty(autoBuyStatus) || !autoBuyStatus.equalsIgnoreCase("1")) {
            Logger.d("PayPreviewManager", "buySuccessed():AUTOBUY_STATUS_OFF: notify payPreview hide!");
            ReaderManager.init(PayPreviewManager.getContext(this.manager)).setPadding(3, PayPreviewManager.getChapter(this.manager).pageOffset);
        } else {
            Logger.d("PayPreviewManager", "buySuccessed():AUTOBUY_STATUS_ON: notify payPreview success!");
            ReaderManager.init(PayPreviewManager.getContext(this.manager)).setPadding(1, PayPreviewManager.getChapter(this.manager).pageOffset);
        }
        ReaderManager.init(PayPreviewManager.getContext(this.manager)).dismissPopup();
        // The reader refresh comes last, after the popup is dismissed, and is keyed by the book id
        // as a string.
        ConfigUtils.refreshReader(PayPreviewManager.getContext(this.manager), String.valueOf(PayPreviewManager.getBookId(this.manager)));
    }
}
