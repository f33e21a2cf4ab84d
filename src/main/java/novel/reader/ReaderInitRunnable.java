/*
 * Runnable whose run() calls ReaderManager.init with the application context, so reader setup can
 * be scheduled on any thread or executor.
 */
package novel.reader;

import com.baidu.searchbox.story.NovelCoreReaderManagerCallbackImpl;

import app.AppContext;
import app.download.ReaderManager;

public class ReaderInitRunnable implements Runnable {
    @Override
    public void run() {
        ReaderManager.init(AppContext.getContext());
    }

    public ReaderInitRunnable(NovelCoreReaderManagerCallbackImpl impl) {}
}
