/*
 * When run, records a timed event on the host with the value from listener.owner().o0(), the
 * current time and a fixed label saying the AI multi-voice reading trial time is used up.
 */
package app.reader.ui;

import org.geometerplus.fbreader.fbreader.VoicePlayManager;

import app.download.ReaderHost;

/**
 * @see org.geometerplus.fbreader.fbreader.VoicePlayManager.b
 */
public class TrialEndNotifier implements Runnable {

    /**
     * Only its owner's o0() value is used.
     */
    public final VoicePlayManager.b listener;

    public final ReaderHost reporter;

    public TrialEndNotifier (VoicePlayManager.b one, ReaderHost report) {
        listener = one;
        reporter = report;
    }

    @Override
    public void run() {
        reporter.recordTimedEvent(listener.owner().o0(), System.currentTimeMillis(), "AI多角色朗读试听时长已用完");
    }

}
