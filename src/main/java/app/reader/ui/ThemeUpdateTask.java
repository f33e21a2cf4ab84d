/*
 * Applies the theme named in the ThemeChange. It sets the controller's color scheme, then updates
 * layout mode, host full-screen and night flags, ad and overlay layouts, and display night mode,
 * posts ThemeApplyTask and OverlayThemeTask, sets the navigation bar color and repaints.
 * "defaultDark" is the only name treated as dark by the checks here.
 */
package app.reader.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import common.AppUtils;
import app.download.ReaderHost;
import app.download.ReaderManager;
import theme.NightModeUtils;
import overlay.OverlayRefreshTask;
import overlay.OverlayScheduler;
import overlay.OverlayState;
import overlay.OverlayThemeTask;
import overlay.ReadingMode;
import scheduler.UiScheduler;
import support.DisplayManager;
import logging.LogUtil;

public class ThemeUpdateTask implements Runnable {

    public final ThemeChange change;

    public ThemeUpdateTask(ThemeChange theme) {
        change = theme;
    }

    @Override
    public void run() {
        change.controller.setColorScheme(change.themeName);

        ReaderManager readerManager = ReaderManager.init(change.controller.context);

        // Layout mode changes only when orientationMode is non-zero: 1 for defaultDark, 2 for
        // anything else.
        if (readerManager.orientationMode != 0) {
            readerManager.setLayoutMode("defaultDark".equals(change.themeName) ? 1 : 2);
        }

        ReaderHost readerHost = ReaderManager.init(change.controller.context).readerHost;
        if (readerHost != null) {
            readerHost.setFullscreen("defaultDark".equals(change.themeName));
            readerHost.setNightModeFlag("defaultDark".equals(change.themeName));
        }

        // A visible reading-mode ad view is removed and shown again, then its layout is updated.
        if (ReadingMode.getInstance().isShowing()) {
            ReadingMode.getInstance().removeAdView();
            LogUtil.debug("adinside", "updateReaderTheme = showAdView()");
            ReadingMode.getInstance().showAdView();
            ReadingMode.getInstance().updateLayout();
        }

        // A non-zero overlay state is updated directly. Otherwise the reading-mode layout is
        // updated if the block above did not already do so, and an overlay refresh is posted 500
        // ms later on the overlay's view, when it has one.
        if (OverlayState.getInstance().state != 0) {
            OverlayState.getInstance().update(false);
        } else {
            if (!ReadingMode.getInstance().isShowing()) {
                ReadingMode.getInstance().updateLayout();
            }
            OverlayState overlayState = OverlayState.getInstance();
            View view = overlayState.view;
            if (view != null) {
                view.postDelayed(new OverlayRefreshTask(overlayState), 500);
            }
        }

        OverlayScheduler.getInstance().refreshDelayed(500);
        DisplayManager.getInstance().setNightMode("defaultDark".equals(change.themeName));
        DisplayManager.getInstance().setState(0);
        UiScheduler.post(new ThemeApplyTask(change));
        new Handler(Looper.getMainLooper()).post(new OverlayThemeTask());

        Activity activity = AppUtils.getCurrentActivity();
        if (activity != null) {
            // The navigation bar follows NightModeUtils.isNightMode, not the theme name: opaque
            // black at night, opaque white otherwise.
            activity.getWindow().setNavigationBarColor(NightModeUtils.isNightMode() ? 0xFF000000 : 0xFFFFFFFF);
        }

        // Repaint comes last, after all the state above has been updated.
        change.controller.repaint();
    }
}
