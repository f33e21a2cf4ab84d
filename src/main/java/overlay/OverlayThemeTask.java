/*
 * Recolors the current overlay view when run and does nothing while no view is set; night mode is
 * checked at run time.
 */
package overlay;

import android.view.View;

import theme.NightModeUtils;

/** Gives the overlay view the night or day background. */
public class OverlayThemeTask implements Runnable {
    @Override
    public void run() {
        View view = OverlayState.getInstance().view;
        if (view != null) {
            view.setBackgroundColor(NightModeUtils.isNightMode() ? 0xFF1A1A1A : 0xFFFFFFFF);
        }
    }
}
