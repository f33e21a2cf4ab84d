/*
 * Turns the page forward or back, either as an animated scroll from a touch point or through the
 * controller, and reports whether tap page turning is on.
 */
package app.reader.ui;

import novel.reader.core.controller.ReaderController;
import scrolling.TapAction;
import scrolling.ViewSettings;
import widget.PageDirection;
import widget.PageWidget;
import widget.ScrollDirection;

public class PageTurnAction extends ActionCommand {
    public final boolean forward;
    /**
     * The value isEnabled returns while tap turning is overridden; the two-argument constructor
     * sets it to false.
     */
    public final boolean fallbackResult;

    public PageTurnAction(ReaderController controller, boolean forward) {
        super(controller);
        this.forward = forward;
        this.fallbackResult = false;
    }

    public PageTurnAction(ReaderController controller, boolean forward, boolean fallbackResult) {
        super(controller);
        this.forward = forward;
        this.fallbackResult = fallbackResult;
    }

    @Override
    public void run(Object... args) {
        ViewSettings settings = controller.scrollingPreferences;
        // Exactly two Integer arguments are read as the touch x and y. Any other arguments fall
        // back to controller.turnPage without a start point.
        if (args.length == 2 && args[0] instanceof Integer && args[1] instanceof Integer) {
            int x = (Integer) args[0];
            int y = (Integer) args[1];
            PageWidget widget = controller.getViewWidget();
            if (widget != null) {
                // In both branches, horizontal scrolling maps to rightToLeft and everything else
                // maps to up.
                widget.startAnimatedScroll(
                        forward ? PageDirection.next : PageDirection.previous,
                        x, y,
                        settings.horizontal.getValue() ? ScrollDirection.rightToLeft : ScrollDirection.up,
                        settings.animationSpeed.getValue()
                );
            }
        } else {
            controller.turnPage(forward ? PageDirection.next : PageDirection.previous,
                    settings.horizontal.getValue() ? ScrollDirection.rightToLeft : ScrollDirection.up,
                    settings.animationSpeed.getValue());
        }
    }

    @Override
    public boolean isEnabled() {
        if (controller.isTapTurnOverridden()) {
            return fallbackResult;
        }
        TapAction action = controller.scrollingPreferences.fingerScrolling.getValue();
        // Only byTap and byTapAndFlick enable the action; every other finger-scrolling setting
        // disables it.
        return action == TapAction.byTap || action == TapAction.byTapAndFlick;
    }
}
