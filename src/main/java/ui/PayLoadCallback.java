/*
 * Reply handler for a buy-status request: success posts a ShowPanelRunnable carrying the BuyStatus
 * and this callback, while failure hides the loading view and shows a network-error dialog.
 */
package ui;

import com.baidu.searchbox.discovery.novel.view.pay.PayPreviewManager;

import en.NovelRuntime;
import novel.sdk.base.view.popup.widget.DialogBuilder;
import nt.LoadCallback;
import ws.BuyStatus;

public class PayLoadCallback implements LoadCallback {
    /**
     * The display mode that ShowPanelRunnable hands on to the panel's showBuyStatus.
     */
    public final int mode;
    public final PayPreviewManager manager;

    public PayLoadCallback(PayPreviewManager previewManager, int mode) {
        this.manager = previewManager;
        this.mode = mode;
    }

    @Override
    public void onSuccess(Object arg) {
        NovelRuntime.post(new ShowPanelRunnable(this, (BuyStatus) arg));
    }

    @Override
    public void onFailure() {
        // Unlike success, failure runs directly rather than through NovelRuntime.post.
        if (PayPreviewManager.getLoadingView(this.manager) != null) {
            PayPreviewManager.getLoadingView(this.manager).hide();
        }
        DialogBuilder.create(PayPreviewManager.getContext(this.manager), "网络异常，请稍后再试").show();
    }
}
