package ui;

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
        // 8 is View.GONE. A null status or no panel stops after this hide.
        PayPreviewManager.getLoadingView(this.callbackHolder.manager).setVisibility(8);
        if (this.info != null && PayPreviewManager.getPayPanel(this.callbackHolder.manager) != null) {
            PayPreviewPanel panel = PayPreviewManager.getPayPanel(this.callbackHolder.manager);
            // The status is stored on the panel before showBuyStatus runs with the callback's
            // mode.
            panel.buyStatus = this.info;
            panel.showBuyStatus(this.callbackHolder.mode);
        }
    }
}
