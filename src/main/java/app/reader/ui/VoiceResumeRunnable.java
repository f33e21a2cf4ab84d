package app.reader.ui;

import org.geometerplus.fbreader.fbreader.VoicePlayManager;

public class VoiceResumeRunnable implements Runnable {
    public final VoiceResumeTask service;

    public VoiceResumeRunnable(VoiceResumeTask task) {
        this.service = task;
    }

    @Override
    public void run() {
        // Calls Z and then L on the task's manager, in that order.
        VoicePlayManager.Z(service.manager);
        VoicePlayManager.L(service.manager);
    }
}
