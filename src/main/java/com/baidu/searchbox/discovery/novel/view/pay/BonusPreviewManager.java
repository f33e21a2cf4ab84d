/*
 * Refreshes the pay panel of its PayPreviewManager whenever a FloatResult is posted on
 * NovelRuntime, passing the event through LoginEventCallback; other event types are ignored.
 */
package com.baidu.searchbox.discovery.novel.view.pay;

import en.NovelRuntime;
import floatdata.FloatResult;
import ui.LoginEventCallback;

/** Reloads the pay preview when a login result is posted (a signed-in reader may hold a bonus balance). */
public class BonusPreviewManager {
    public final PayPreviewManager preview;
    public final LoginEventCallback loginCallback = new LoginEventCallback(this);

    public BonusPreviewManager(PayPreviewManager preview) {
        this.preview = preview;
        NovelRuntime.subscribe(event -> {
            if (event instanceof FloatResult) {
                loginCallback.onResult(event);
            }
        });
    }

    /**
     * The result itself is not read; only the manager's panel is refreshed.
     */
    public void onLogin(FloatResult result) {
        PayPreviewManager.getPayPanel(preview).refresh();
    }
}
