/*
 * Adapts a load result for the PayManager: handleBuyResult is the only way forward, and every
 * other outcome ends the flow.
 */
package ui;

import android.text.TextUtils;

import nt.LoadCallback;
import ws.BuyResult;

/** Like BuyCallback: status "1" fetches the buy detail, anything else ends in callback.onSuccess. */
public class BuyByScopeCallback implements LoadCallback {
    public final PayManager manager;

    public BuyByScopeCallback(PayManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(Object arg) {
        BuyResult result = (BuyResult) arg;
        // A null result or a status other than "1" takes the same path as a load failure;
        // TextUtils.equals copes with a null status.
        if (result != null && TextUtils.equals("1", result.status)) {
            manager.handleBuyResult(result);
        } else {
            onFailure();
        }
    }

    @Override
    public void onFailure() {
        // A failure reaches the pay callback as onSuccess, with no result; when no callback is set
        // it is dropped.
        if (manager.callback != null) {
            manager.callback.onSuccess();
        }
    }
}
