package ui;

import bookmodel.NovelDetail;
import nt.LoadCallback;
import ws.BuyResult;

/** After a buy: copies the read position from the buy detail, then tells the pay callback. */
public class BuyDetailCallback implements LoadCallback {
    public final PayManager manager;
    public final BuyResult result;

    public BuyDetailCallback(PayManager manager, BuyResult result) {
        this.manager = manager;
        this.result = result;
    }

    @Override
    public void onSuccess(Object detail) {
        manager.applyReadState((NovelDetail) detail);
        onFailure();
    }

    @Override
    public void onFailure() {
        if (manager.callback != null) {
            manager.callback.onSuccess();
        }
    }
}
