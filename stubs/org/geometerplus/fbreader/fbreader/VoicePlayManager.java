// Stand-in for the reader engine's voice read-aloud player: keeps its play state and the calls made to it; no speech.
package org.geometerplus.fbreader.fbreader;

import android.os.Handler;
import android.os.Looper;

import app.download.ReaderHost;
import app.download.ReaderManager;
import app.reader.ui.TrialEndNotifier;
import app.reader.ui.VoicePauseTask;
import app.reader.ui.VoiceStartTask;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class VoicePlayManager {
    /** Text that is only punctuation/symbols, and text ending in an ellipsis: sentence cleaning keeps their ends. */
    public static final Pattern F = Pattern.compile("^[\\p{P}\\p{S}\\s]+$"), H = Pattern.compile("(…|\\.\\.\\.)$");
    public final List<String> calls = new ArrayList<>();
    public boolean playing;
    public long offset;

    /** Toggles play and pause. */
    public void f() { calls.add("f"); playing = !playing; }

    /** Starts (or resumes) playing. */
    public void f0() { calls.add("f0"); playing = true; }

    /** Stops playing. */
    public void J() { calls.add("J"); playing = false; novel.reader.TtsUbcTracker.endTtsFlowA(); }

    /** The name of the trial-time event. */
    public String o0() { return "tts_trial"; }

    public void t(long offset, int a, int b, int c) {
        calls.add("t");
        this.offset = offset;
        playing = true;
        novel.reader.TtsUbcTracker.beginTtsFlowA();
    }

    /** Play, pause and resume asked from the speech SDK's thread: the player runs its tasks on the main thread. */
    public void play() { new Handler(Looper.getMainLooper()).post(new VoiceStartTask(this)); }

    public void pause() { new Handler(Looper.getMainLooper()).post(new VoicePauseTask(this)); }

    public void resume() { new app.reader.ui.VoiceResumeTask(this).resume(); }

    public static void Z(VoicePlayManager m) { m.calls.add("Z"); }

    public static void L(VoicePlayManager m) { m.calls.add("L"); m.playing = true; }

    /** The trial-time listener; owner() is the player it belongs to. */
    public class b {
        public VoicePlayManager owner() { return VoicePlayManager.this; }

        /** The speech SDK reports the trial time used up: the host records it on the main thread. */
        public void onTrialEnd() {
            ReaderHost h = ReaderManager.sInstance.readerHost;
            if (h != null) new Handler(Looper.getMainLooper()).post(new TrialEndNotifier(this, h));
        }
    }

    public interface g_2 {
    }
}
