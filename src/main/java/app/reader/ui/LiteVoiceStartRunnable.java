/*
 * Prepares the lite reader for playback, then schedules a VoiceStopRunnable 500 ms later, which
 * calls f() on the same manager.
 */
package app.reader.ui;

import com.baidu.searchbox.reader.litereader.view.LiteReaderActivity;

import org.geometerplus.fbreader.fbreader.VoicePlayManager;

public class LiteVoiceStartRunnable implements Runnable {
    /**
     * Read later by the VoiceStopRunnable this runnable schedules.
     */
    public final VoicePlayManager manager;

    public final LiteReaderActivity activity;

    public LiteVoiceStartRunnable(VoicePlayManager voicePlayManager, LiteReaderActivity liteReaderActivity) {
        manager = voicePlayManager;
        activity = liteReaderActivity;
    }

    @Override
    public void run() {
        activity.prepareForPlay();
        activity.runDelayed(new VoiceStopRunnable(this), 500L);
    }

}
