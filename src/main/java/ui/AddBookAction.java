/*
 * First step of the add_book_to_shelf chain that BuySuccessRunnable starts: for a book whose
 * status is 0 or 2 it adds the book to the shelf, marks it paid under chapter_pay, logs the book
 * id and dismisses the preview.
 */
package ui;

import com.baidu.searchbox.discovery.novel.view.pay.PayPreviewManager;

import stats.EventLogger;
import base.core.novel.shelf.manager.ShelfManager;
import novel.reader.ConfigUtils;
import model.NovelBook;
import zq.ActionResult;
import zq.BaseAction;

public class AddBookAction extends BaseAction {
    public final BuySuccessRunnable controller;
    public final NovelBook info;

    public AddBookAction(BuySuccessRunnable controller, NovelBook info) {
        this.controller = controller;
        this.info = info;
    }

    @Override
    public ActionResult execute(ActionResult preResult) {
        // Any other status skips all four steps, and preResult is returned unchanged either way.
        if (this.info.status == 0 || this.info.status == 2) {
            ShelfManager.getInstance(PayPreviewManager.getContext(this.controller.manager)).addBook(this.info, true);
            ConfigUtils.markPaid(this.info, "chapter_pay");
            EventLogger.logEvent("add_novel", "buy", Stat.PAGE, String.valueOf(this.info.id));
            PayPreviewManager.dismissPreview(this.controller.manager);
        }
        return preResult;
    }
}
