/*
 * Final step of a successful buy: both outcomes of the detail load report code 1, so the buy
 * counts as done either way.
 */
package ui;

import bookmodel.NovelDetail;
import nt.LoadCallback;
import ws.BuyResult;
import ws.OrderResult;

/** After a buy (status "1"): copies the read position from the buy detail, then tells the pay callback it is paid (code 1). */
public class BuyDetailCallback implements LoadCallback {
    public final PayManager manager;
    public final BuyResult result;

    public BuyDetailCallback(PayManager manager, BuyResult result) {
        this.manager = manager;
        this.result = result;
    }

    @Override
    public void onSuccess(Object detail) {
        // The read position is applied before the result is reported, so whoever handles the
        // result already sees the updated state.
        manager.applyReadState((NovelDetail) detail);
        // Calls onFailure only to report the paid result.
        onFailure();
    }

    /** Without the detail the chapter is still bought. */
    @Override
    public void onFailure() {
        if (manager.callback != null) {
            manager.callback.onResult(new OrderResult(1));
        }
    }
}
