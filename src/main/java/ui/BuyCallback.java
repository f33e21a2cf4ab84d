/*
 * Handles the reply to PayManager.buyChapter: a BuyResult with status "1" goes on to
 * handleBuyResult for the detail request, while a null result, any other status or a failure ends
 * at the manager's callback.onSuccess, if one is set.
 */
package ui;

import android.text.TextUtils;

import nt.LoadCallback;
import ws.BuyResult;

public class BuyCallback implements LoadCallback {
    public final PayManager manager;

    public BuyCallback(PayManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(Object arg) {
        BuyResult result = (BuyResult) arg;
        if (result != null && TextUtils.equals("1", result.status)) {
            this.manager.handleBuyResult(result);
        } else if (this.manager.callback != null) {
            this.manager.callback.onSuccess();
        }
    }

    @Override
    public void onFailure() {
        if (this.manager.callback != null) {
            this.manager.callback.onSuccess();
        }
    }
}
