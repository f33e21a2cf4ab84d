/*
 * When run, invokes the panel's refresh callback, and does nothing if the panel has none set.
 */
package ui;

public class PanelRefreshRunnable implements Runnable {
    public final PayPreviewPanel panel;

    public PanelRefreshRunnable(PayPreviewPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        if (PayPreviewPanel.getRefreshCallback(this.panel) != null) {
            PayPreviewPanel.getRefreshCallback(this.panel).onRefresh();
        }
    }
}
