/*
 * Runs a task repeatedly on the main thread. A single-thread scheduled executor ticks at a fixed
 * rate, and each tick posts task to the main-looper handler. schedule cancels any earlier schedule
 * before starting a new one.
 */
package voice.helper;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class PeriodicRunner {

    public ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    public ScheduledFuture<?> future = null;
    public Runnable task = null;
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    private void runTask() {
        // Posting moves the work to the main thread whichever executor thread ticks. If the main
        // thread is busy, the posts queue up.
        mainHandler.post(task);
    }

    public void schedule(long interval) {
        cancel();

        if (executor == null || executor.isShutdown()) {
            return;
        }

        // The first tick comes after 100 ms, then one every interval ms. Example: interval 1000
        // ticks at 100, 1100 and 2100 ms. scheduleAtFixedRate rejects an interval of zero or less
        // with IllegalArgumentException.
        future = executor.scheduleAtFixedRate(() -> runTask(), 100, interval, TimeUnit.MILLISECONDS);
    }

    public void cancel() {
        if (future != null) {
            // cancel(false) lets a tick already in progress finish, so its post may still run
            // once. future is not cleared.
            future.cancel(false);
        }
    }
}
