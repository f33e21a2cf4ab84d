/*
 * Runnable that, when run, calls f on the manager held by its VoiceStartRunnable owner.
 */
package app.reader.ui;

public class PageRefreshTask implements Runnable {

    public final VoiceStartRunnable owner;

    public PageRefreshTask(VoiceStartRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.manager.f();
    }
}
