/*
 * Theme-switch action that hands its work to the main thread. perform posts a ThemeUpdateTask
 * built from this action, so the update runs after the current message even when perform is called
 * on the main thread; the arguments are ignored.
 */
package app.reader.ui;

import android.os.Handler;
import android.os.Looper;

import novel.reader.core.controller.ReaderController;

/** A theme switch: performing it posts ThemeUpdateTask on the main thread. */
public class ThemeChange extends ReaderAction {
    public final String themeName;

    public ThemeChange(ReaderController controller, String themeName) {
        super(controller);
        this.themeName = themeName;
    }

    @Override
    public void perform(Object... args) {
        new Handler(Looper.getMainLooper()).post(new ThemeUpdateTask(this));
    }
}
