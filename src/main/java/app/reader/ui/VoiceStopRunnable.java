/*
 * When run, calls f() on the manager held by the LiteVoiceStartRunnable that scheduled it.
 */
package app.reader.ui;

public class VoiceStopRunnable implements Runnable {

    public final LiteVoiceStartRunnable startRunnable;

    public VoiceStopRunnable(LiteVoiceStartRunnable startRunnable) {
        this.startRunnable = startRunnable;
    }

    @Override
    public void run() {
        startRunnable.manager.f();
    }

}
