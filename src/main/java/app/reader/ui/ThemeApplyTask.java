/*
 * Runnable that paints the current activity's decor background with the background colour of the
 * reader's scheme. It does nothing when no activity is current or the controller has no scheme.
 */
package app.reader.ui;

import android.app.Activity;

import common.AppUtils;

/** After a theme change: the reader window takes the new scheme's background colour. */
public class ThemeApplyTask implements Runnable {
    public final ThemeChange change;

    public ThemeApplyTask(ThemeChange change) {
        this.change = change;
    }

    @Override
    public void run() {
        Activity activity = AppUtils.getCurrentActivity();
        ColorScheme scheme = change.controller.getColorScheme();
        if (activity != null && scheme != null) {
            // The colour is read when the task runs, not when it is created, so the scheme in
            // effect at that moment is the one used.
            activity.getWindow().getDecorView().setBackgroundColor(scheme.background.getValue().argb);
        }
    }
}
