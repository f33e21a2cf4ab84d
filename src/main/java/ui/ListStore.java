/*
 * PayCallback tied to one click listener's panel: it passes results on to the PayManager singleton
 * and controls the panel's buy button.
 */
package ui;

import ws.OrderResult;

/** The panel's sink for a top-up: the buy button waits while paying; the end reloads the panel. */
public class ListStore implements PayCallback {
    public final PreviewClickListener listener;

    public ListStore(PreviewClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(OrderResult orderResult) {
        PayManager.getInstance().onPayResult(orderResult);
    }

    @Override
    public void onState(int state) {
        // State 1 disables the button; every other state enables it.
        PayPreviewPanel.getBuyButtonView(listener.previewPanel).setEnabled(state != 1);
    }

    @Override
    public void onSuccess() {
        // The button is enabled again before the reload, so a finished top-up never leaves it
        // disabled.
        PayPreviewPanel.getBuyButtonView(listener.previewPanel).setEnabled(true);
        listener.previewPanel.refresh();
    }
}
