package app.reader.ui;

public class VoiceStopRunnable implements Runnable {

    public final LiteVoiceStartRunnable service;

    public VoiceStopRunnable(LiteVoiceStartRunnable manager) {
        service = manager;
    }

    @Override
    public void run() {
        // Calls f() on the manager held by the LiteVoiceStartRunnable.
        service.manager.f();
    }

}
