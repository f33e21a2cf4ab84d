/*
 * Wraps a relayout and redraw of one overlay state so it can be posted to a Handler.
 */
package overlay;

public class OverlayRefreshTask implements Runnable {
    public final OverlayState overlay;

    public OverlayRefreshTask(OverlayState overlay) {
        this.overlay = overlay;
    }

    @Override
    public void run() {
        overlay.update(true);
    }
}
