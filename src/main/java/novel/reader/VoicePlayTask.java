/*
 * When run, gets the ReaderManager for the callback's context. If a reader host exists and its
 * voicePlayManager is set, it passes the callback's voiceOffset and the fixed values 0, 1, 0 to
 * that manager's method t.
 */
package novel.reader;

import com.baidu.searchbox.story.NovelCoreReaderManagerCallbackImpl;

import org.geometerplus.fbreader.fbreader.VoicePlayManager;

import app.download.ReaderHost;
import ext.core.core.ext.ReaderApplication;
import app.download.ReaderManager;

public class VoicePlayTask implements Runnable {

    public final NovelCoreReaderManagerCallbackImpl callback;

    public VoicePlayTask(NovelCoreReaderManagerCallbackImpl callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ReaderManager readerManager = ReaderManager.init(NovelCoreReaderManagerCallbackImpl.getContext(callback));
        // Read at run time, so the value is whatever the callback holds when the task executes,
        // not when it was created.
        long offset = callback.voiceOffset;
        ReaderHost readerHost = readerManager.readerHost;
        if (readerHost != null) {
            // The cast requires the host to be a ReaderApplication; any other host type throws
            // ClassCastException.
            VoicePlayManager voicePlayManager = ((ReaderApplication) readerHost).voicePlayManager;
            if (voicePlayManager != null) {
                voicePlayManager.t(offset, 0, 1, 0);
            }
        }
    }
}
