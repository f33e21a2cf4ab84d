/*
 * Static helpers that post to one shared main-looper handler, so work handed over from any thread
 * runs on the main thread, and immediate posts run in order.
 */
package scheduler;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the main thread. */
public class UiScheduler {
    static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void post(Runnable r) {
        HANDLER.post(r);
    }

    public static void postDelayed(Runnable r, long delayMs) {
        HANDLER.postDelayed(r, delayMs);
    }
}
