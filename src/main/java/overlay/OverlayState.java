/*
 * Keeps a single overlay view and state for the process; update does nothing until a view is set.
 */
package overlay;

import android.view.View;

/** The in-reader overlay view and its state (0 idle). */
public class OverlayState {
    static final OverlayState INSTANCE = new OverlayState();
    public int state;
    public View view;

    public static OverlayState getInstance() {
        return INSTANCE;
    }

    /** Redraws the overlay view, requesting a new layout when asked. */
    public void update(boolean relayout) {
        if (view != null) {
            if (relayout) {
                // A layout pass is needed when the overlay's size may change; invalidate alone
                // only redraws.
                view.requestLayout();
            }
            view.invalidate();
        }
    }
}
