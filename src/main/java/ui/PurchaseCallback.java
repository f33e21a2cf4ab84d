/*
 * Reply handler for PayManager.loadChapter: a BuyResult with status "1" goes on to
 * handleBuyResult, while a null result, another status or a failure calls the manager's
 * callback.onSuccess, if one is set.
 */
package ui;

import android.text.TextUtils;

import nt.LoadCallback;
import ws.BuyResult;

public class PurchaseCallback implements LoadCallback {
    public final PayManager manager;

    public PurchaseCallback(PayManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(Object arg) {
        BuyResult result = (BuyResult) arg;
        // This is the same branching as BuyCallback, written as an early return.
        if (result == null || !TextUtils.equals("1", result.status)) {
            if (this.manager.callback != null) {
                this.manager.callback.onSuccess();
                return;
            }
            return;
        }
        this.manager.handleBuyResult(result);
    }

    @Override
    public void onFailure() {
        if (this.manager.callback != null) {
            this.manager.callback.onSuccess();
        }
    }
}
