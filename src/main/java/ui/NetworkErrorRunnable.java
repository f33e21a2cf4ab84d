/*
 * Failure path of PayPreviewCallback: hides the loading view if there is one and shows a
 * network-error dialog on the preview's context.
 */
package ui;

import com.baidu.searchbox.discovery.novel.view.pay.PayPreviewManager;

import novel.sdk.base.view.popup.widget.DialogBuilder;

public class NetworkErrorRunnable implements Runnable {
    public final PayPreviewCallback listener;

    public NetworkErrorRunnable(PayPreviewCallback payPreviewCallback) {
        this.listener = payPreviewCallback;
    }

    @Override
    public void run() {
        if (PayPreviewManager.getLoadingView(this.listener.manager) != null) {
            PayPreviewManager.getLoadingView(this.listener.manager).hide();
        }
        // The message is a fixed string, not a resource.
        DialogBuilder.create(PayPreviewManager.getContext(this.listener.manager), "网络异常，请稍后再试").show();
    }
}
