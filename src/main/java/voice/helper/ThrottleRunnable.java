/*
 * One step of DebounceHandler's loop: while the owner is running it runs the task and posts a
 * fresh copy after the interval. Otherwise it clears pendingTask.
 */
package voice.helper;

// 循环执行：执行后重新调度
public class ThrottleRunnable implements Runnable {
    public final DebounceHandler owner;
    public final Runnable task;

    public ThrottleRunnable(DebounceHandler owner, Runnable task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void run() {
        if (owner.running.get()) {
            task.run();
            // The flag is checked again because the task itself may have called cancelPending.
            // Without this check, a cancelled loop would restart.
            if (owner.running.get()) {
                // 仍在运行：重新调度
                owner.pendingTask = new ThrottleRunnable(owner, task);
                owner.postDelayed(owner.pendingTask, owner.interval);
            }
        } else {
            owner.pendingTask = null;
        }
    }
}
