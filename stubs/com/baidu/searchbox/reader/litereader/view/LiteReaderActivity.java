// Stand-in for the reader engine's lite reader activity: the open book's page index, voice preparation, delayed posts.
package com.baidu.searchbox.reader.litereader.view;

import android.os.Handler;
import android.os.Looper;

import app.download.ReaderBaseActivity;
import org.geometerplus.fbreader.fbreader.VoicePlayManager;

public class LiteReaderActivity extends ReaderBaseActivity {
    final Handler handler = new Handler(Looper.getMainLooper());

    public int getCurrentPageIndex() { return controller.navigator.index; }

    public void prepareForPlay() {
        if (controller.voicePlayManager == null) controller.voicePlayManager = new VoicePlayManager();
    }

    public void runDelayed(Runnable r, long delayMs) { handler.postDelayed(r, delayMs); }

    /** Voice reading starts on this screen: it is prepared, then after 500 ms the player toggles on. */
    public void startVoice(VoicePlayManager m) { handler.post(new app.reader.ui.LiteVoiceStartRunnable(m, this)); }
}
