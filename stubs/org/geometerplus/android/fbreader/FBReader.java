// Stand-in for the reader engine's full reader activity: popup flag, reload/refresh on the controller, delayed posts, chapter title.
package org.geometerplus.android.fbreader;

import android.os.Handler;
import android.os.Looper;

import app.download.ReaderBaseActivity;
import chapter.ChapterMark;
import helper.ChapterTitleSource;
import org.geometerplus.fbreader.fbreader.VoicePlayManager;

public class FBReader extends ReaderBaseActivity {
    public boolean popupShowing;
    public int reloadCount;
    final Handler handler = new Handler(Looper.getMainLooper());

    /** Reloads the book: the catalog is asked for again, the text view is laid out again and repainted. */
    public void t0() {
        reloadCount++;
        controller.askCatalog();
        controller.textView.reset();
        controller.repaint();
    }

    public boolean V1() { return popupShowing; }

    public void P1() { popupShowing = false; }

    public void Q1() { controller.repaint(); }

    /** Prepares voice reading: the controller gets its voice player. */
    public void I0() {
        app.reader.ui.MarkFilter.prepare();
        if (controller.voicePlayManager == null) controller.voicePlayManager = new VoicePlayManager();
    }

    public void Z0(Runnable r, long delayMs) { handler.postDelayed(r, delayMs); }

    /** Voice reading starts on this screen: it is prepared, then after 500 ms the player toggles on. */
    public void startVoice(VoicePlayManager m) { handler.post(new app.reader.ui.VoiceStartRunnable(m, this)); }

    public ChapterTitleSource w1() {
        return () -> {
            ChapterMark m = controller.getBookModel().pageModel.chapters.getChapter(controller.chapterIndex);
            return m == null ? null : m.title;
        };
    }
}
