/*
 * Posts a VoiceResumeRunnable that holds this task to the main looper, so the resume runs on the
 * main thread after the current message and reaches the VoicePlayManager through this task.
 */
package app.reader.ui;

import android.os.Handler;
import android.os.Looper;

import org.geometerplus.fbreader.fbreader.VoicePlayManager;

/** Resumes voice reading on the main thread through VoiceResumeRunnable. */
public class VoiceResumeTask {
    public final VoicePlayManager manager;

    public VoiceResumeTask(VoicePlayManager manager) {
        this.manager = manager;
    }

    public void resume() {
        new Handler(Looper.getMainLooper()).post(new VoiceResumeRunnable(this));
    }
}
