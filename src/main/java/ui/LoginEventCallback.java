/*
 * Forwards a login event's FloatResult to BonusPreviewManager.onLogin after logging the event.
 */
package ui;

import com.baidu.searchbox.discovery.novel.view.pay.BonusPreviewManager;

import callback.ResultListener;
import app.novel.ui.Logger;
import floatdata.FloatResult;

public class LoginEventCallback implements ResultListener {
    public final BonusPreviewManager manager;

    public LoginEventCallback(BonusPreviewManager bonusPreviewManager) {
        this.manager = bonusPreviewManager;
    }

    @Override
    public void onResult(Object object) {
        FloatResult info = (FloatResult) object;
        Logger.d("BonusPreviewManager", "onLoginEvent");
        // A null result is logged but not forwarded; a non-FloatResult object would fail the cast
        // above.
        if (info != null) {
            this.manager.onLogin(info);
        }
    }
}
