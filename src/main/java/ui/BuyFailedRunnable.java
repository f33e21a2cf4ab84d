/*
 * Restores the preview after a failed purchase: it re-enables the buy button, shows a
 * non-cancelable buy-failed dialog, hides the loading view, logs, and sets reader padding mode 0
 * at the chapter's pageOffset.
 */
package ui;

import com.baidu.searchbox.discovery.novel.view.pay.PayPreviewManager;
import android.view.View;

import com.example.novelaarmerge.R;

import app.novel.ui.Logger;
import novel.sdk.base.view.popup.widget.DialogBuilder;
import app.download.ReaderManager;
import app.AppContext;

public class BuyFailedRunnable implements Runnable {
    public final PayPreviewManager previewManager;

    public BuyFailedRunnable(PayPreviewManager previewManager) {
        this.previewManager = previewManager;
    }

    @Override
    public void run() {
        // Each view step is guarded by its own null check, so a preview without a button, context
        // or loading view skips just that step.
        if (PayPreviewManager.getBuyButton(this.previewManager) != null) {
            PayPreviewManager.getBuyButton(this.previewManager).setClickable(true);
        }
        if (PayPreviewManager.getContext(this.previewManager) != null) {
            String message = PayPreviewManager.getContext(this.previewManager).getResources().getString(R.string.novel_pay_preview_buy_failed);
            // The message comes from the preview's context, but the dialog is built on
            // AppContext.getContext().
            DialogBuilder.create(AppContext.getContext(), message).setCancelable(false).show();
        }
        if (PayPreviewManager.getLoadingView(this.previewManager) != null) {
            PayPreviewManager.getLoadingView(this.previewManager).setVisibility(View.GONE);
        }
        Logger.d("PayPreviewManager", "buySuccessed():notify payPreview failed!");
        // Uses padding mode 0, where BuySuccessRunnable uses 1 or 3 depending on the book's
        // auto-buy status.
        ReaderManager.init(PayPreviewManager.getContext(this.previewManager)).setPadding(0, PayPreviewManager.getChapter(this.previewManager).pageOffset);
    }
}
