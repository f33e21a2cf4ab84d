/*
 * Posted by PayLoadCallback.onSuccess, this applies the received BuyStatus to the pay panel, using
 * that callback's preview manager and display mode.
 */
package ui;

import android.view.View;

import com.baidu.searchbox.discovery.novel.view.pay.PayPreviewManager;

import ws.BuyStatus;

public class ShowPanelRunnable implements Runnable {
    public final PayLoadCallback callbackHolder;
    public final BuyStatus info;

    public ShowPanelRunnable(PayLoadCallback payLoadCallback, BuyStatus info) {
        this.callbackHolder = payLoadCallback;
        this.info = info;
    }

    @Override
    public void run() {
        // A null status or no panel stops after this hide.
        PayPreviewManager.getLoadingView(this.callbackHolder.manager).setVisibility(View.GONE);
        if (this.info != null && PayPreviewManager.getPayPanel(this.callbackHolder.manager) != null) {
            PayPreviewPanel panel = PayPreviewManager.getPayPanel(this.callbackHolder.manager);
            // showBuyStatus is given only the mode, so the status is stored on the panel first.
            panel.buyStatus = this.info;
            panel.showBuyStatus(this.callbackHolder.mode);
        }
    }
}
