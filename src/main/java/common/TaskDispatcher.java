/*
 * runTask runs the task inline on the caller's thread. runTaskAsync starts a new thread named
 * "TaskDispatcher" for every task, with no pooling.
 */
package common;

/** Runs tasks on the calling thread or on a background thread. */
public class TaskDispatcher {
    public static TaskDispatcher instance = new TaskDispatcher();

    public void runTask(Runnable task) {
        task.run();
    }

    public void runTaskAsync(Runnable task) {
        new Thread(task, "TaskDispatcher").start();
    }
}
