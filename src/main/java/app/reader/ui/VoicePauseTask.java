/*
 * Runnable that calls f on the given voice play manager each time it runs.
 */
package app.reader.ui;

import org.geometerplus.fbreader.fbreader.VoicePlayManager;

public class VoicePauseTask implements Runnable {
    public final VoicePlayManager manager;

    public VoicePauseTask(VoicePlayManager mgr) {
        this.manager = mgr;
    }

    @Override
    public void run() {
        manager.f();
    }
}
