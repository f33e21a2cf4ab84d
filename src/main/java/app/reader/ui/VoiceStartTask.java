/*
 * Runnable that calls f0 on the given voice play manager each time it runs.
 */
package app.reader.ui;

import org.geometerplus.fbreader.fbreader.VoicePlayManager;

public class VoiceStartTask implements Runnable {

    public final VoicePlayManager manager;

    public VoiceStartTask(VoicePlayManager mgr) {
        this.manager = mgr;
    }

    @Override
    public void run() {
        manager.f0();
    }
}
