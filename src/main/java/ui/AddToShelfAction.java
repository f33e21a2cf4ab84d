/*
 * Second step of the add_book_to_shelf chain: shows a type 3 dialog with the
 * bought-and-add-to-shelf string, whose listener refreshes the shelf through the preview manager,
 * then posts a ShelfRefresh to NovelRuntime.
 */
package ui;

import com.baidu.searchbox.discovery.novel.view.pay.PayPreviewManager;
import com.example.novelaarmerge.R;

import en.NovelRuntime;
import novel.sdk.base.view.popup.widget.DialogBuilder;
import rk.ShelfRefresh;
import zq.ActionResult;
import zq.BaseAction;

public class AddToShelfAction extends BaseAction {
    public final BuySuccessRunnable previewController;

    public AddToShelfAction(BuySuccessRunnable previewController) {
        this.previewController = previewController;
    }

    @Override
    public ActionResult execute(ActionResult preResult) {
        DialogBuilder dialog = DialogBuilder.create(PayPreviewManager.getContext(this.previewController.manager), PayPreviewManager.getContext(this.previewController.manager).getResources().getString(R.string.novel_buy_successed_add_to_shelf)).setType(3);
        // ShelfCallback reaches the preview manager through this action's previewController.
        dialog.listener = new ShelfCallback(this);
        dialog.showDialog();
        // This is posted right after the dialog is shown, not from the dialog's listener.
        NovelRuntime.post(new ShelfRefresh());
        return preResult;
    }
}
