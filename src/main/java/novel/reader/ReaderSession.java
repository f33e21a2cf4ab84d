/*
 * Offers two constructors that take the reader manager callback, with either a runnable and a
 * direct-run flag or a numeric id.
 */
package novel.reader;

import com.baidu.searchbox.story.NovelCoreReaderManagerCallbackImpl;

public class ReaderSession {

    public ReaderSession(final NovelCoreReaderManagerCallbackImpl impl, final Runnable runnable, boolean runDirectly) {
    }

    public ReaderSession(NovelCoreReaderManagerCallbackImpl impl, long id) {}
}
