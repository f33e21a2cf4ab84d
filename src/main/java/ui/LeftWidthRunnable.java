/*
 * When run, gives the panel's left target a minimum width equal to the left anchor's current
 * width.
 */
package ui;

public class LeftWidthRunnable implements Runnable {
    public final PayPreviewPanel panel;

    public LeftWidthRunnable(PayPreviewPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        PayPreviewPanel.getLeftTarget(this.panel).setMinimumWidth(PayPreviewPanel.getLeftAnchor(this.panel).getWidth());
    }
}
