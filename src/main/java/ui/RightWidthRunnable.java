/*
 * When run, gives the panel's right target a minimum width equal to the right anchor's current
 * width.
 */
package ui;

public class RightWidthRunnable implements Runnable {
    public final PayPreviewPanel panel;

    public RightWidthRunnable(PayPreviewPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        PayPreviewPanel.getRightTarget(this.panel).setMinimumWidth(PayPreviewPanel.getRightAnchor(this.panel).getWidth());
    }
}
