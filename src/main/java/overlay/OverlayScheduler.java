/*
 * Posts overlay refreshes to the main looper, so the view calls happen on the UI thread.
 */
package overlay;

import android.os.Handler;
import android.os.Looper;

/** Refreshes the overlay on the main thread after a delay. */
public class OverlayScheduler {
    static final OverlayScheduler INSTANCE = new OverlayScheduler();
    final Handler handler = new Handler(Looper.getMainLooper());

    public static OverlayScheduler getInstance() {
        return INSTANCE;
    }

    public void refreshDelayed(int delayMs) {
        // Each call posts its own task, and calls are not merged; the view is looked up only when
        // the task runs.
        handler.postDelayed(new OverlayRefreshTask(OverlayState.getInstance()), delayMs);
    }
}
