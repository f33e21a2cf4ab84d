package app.reader.ui;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.fbreader.fbreader.VoicePlayManager;

public class VoiceStartRunnable implements Runnable {
    public final VoicePlayManager manager;

    public final FBReader reader;

    public VoiceStartRunnable(VoicePlayManager voicePlayManager, FBReader fbReader) {
        manager = voicePlayManager;
        reader = fbReader;
    }

    @Override
    public void run() {
        // Runs I0 on the reader, then schedules a PageRefreshTask for this runnable after 500 ms.
        reader.I0();
        reader.Z0(new PageRefreshTask(this), 500L);
    }

}
