/*
 * Main-thread Handler that runs a task again and again, every interval ms, until cancelled.
 * postThrottled starts a loop, ThrottleRunnable reposts itself while running is true, and
 * cancelPending stops it. Posting again cancels the previous loop, so only one loop is active at a
 * time.
 */
package voice.helper;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

// 在主线程按固定间隔循环执行任务的 Handler
public class DebounceHandler extends Handler {
    /**
     * Holds the currently queued ThrottleRunnable. Each repost replaces it, so removeCallbacks
     * targets the instance actually in the queue.
     */
    public Runnable pendingTask;
    public long interval;
    public AtomicBoolean running = new AtomicBoolean(false);

    /**
     * Uses a default interval of 100 ms.
     */
    public DebounceHandler() {
        this(100);
    }

    public DebounceHandler(long interval) {
        super(Looper.getMainLooper());
        this.interval = interval;
    }

    /**
     * 中断当前执行并重置状态
     */
    public void cancelPending() {
        // The flag is cleared first, which also stops a task that is mid-run from rescheduling
        // itself.
        running.set(false);

        if (pendingTask != null) {
            removeCallbacks(pendingTask);
            pendingTask = null;
        }
    }

    /**
     * 提交任务：延迟执行后保持循环直到 cancelPending
     */
    public void postThrottled(Runnable task) {
        if (running.get()) {
            cancelPending(); // 中断当前执行
        }

        running.set(true);
        pendingTask = new ThrottleRunnable(this, task);
        // The first run waits one full interval; nothing runs immediately.
        postDelayed(pendingTask, interval);
    }
}
