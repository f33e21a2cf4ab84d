/*
 * Shows the multi-buy preview that PayPreviewCallback received: it hides the loading view and,
 * when both a result and a pay panel are present, calls showPreview in MUTIBUY mode.
 */
package ui;

import android.view.View;

import com.baidu.searchbox.discovery.novel.view.pay.PayPreviewManager;

import ws.PreviewInfo;

public class MultiBuyRunnable implements Runnable {
    public final PayPreviewCallback listener;
    public final PreviewInfo result;

    public MultiBuyRunnable(PayPreviewCallback payPreviewCallback, PreviewInfo result) {
        this.listener = payPreviewCallback;
        this.result = result;
    }

    @Override
    public void run() {
        // The loading view is hidden before the checks, so it goes away whether or not a preview
        // is shown.
        PayPreviewManager.getLoadingView(this.listener.manager).setVisibility(View.GONE);
        if (this.result != null && PayPreviewManager.getPayPanel(this.listener.manager) != null) {
            PayPreviewManager.getPayPanel(this.listener.manager).showPreview(this.result, BuyMode.MUTIBUY);
        }
    }
}
