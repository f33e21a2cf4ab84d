/*
 * Runnable that sets the shared static isBusy flag of the reader manager callback class back to
 * false.
 */
package novel.reader;

import com.baidu.searchbox.story.NovelCoreReaderManagerCallbackImpl;

public class ResetFlagTask implements Runnable {
    public ResetFlagTask(NovelCoreReaderManagerCallbackImpl novelCoreReaderManagerCallbackImpl) {
    }

    @Override
    public void run() {
        NovelCoreReaderManagerCallbackImpl.isBusy = false;
    }
}
