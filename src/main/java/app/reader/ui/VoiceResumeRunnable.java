/*
 * When run, calls the static VoicePlayManager methods Z and then L on the task's manager, in that
 * order.
 */
package app.reader.ui;

import org.geometerplus.fbreader.fbreader.VoicePlayManager;

public class VoiceResumeRunnable implements Runnable {
    public final VoiceResumeTask task;

    public VoiceResumeRunnable(VoiceResumeTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        VoicePlayManager.Z(task.manager);
        VoicePlayManager.L(task.manager);
    }
}
