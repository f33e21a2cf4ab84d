// Stand-in for the reader engine's scroll scheduler: repaints the reader widget after a delay.
package scroll;

import android.os.Handler;
import android.os.Looper;

import core.AppHolder;
import novel.reader.core.controller.ReaderController;

public class ScrollScheduler {
    static final ScrollScheduler INSTANCE = new ScrollScheduler();

    public static ScrollScheduler getInstance() { return INSTANCE; }

    public void scheduleRefresh(int delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (AppHolder.instance instanceof ReaderController) ((ReaderController) AppHolder.instance).repaint();
        }, delayMs);
    }
}
