package novel.reader;

import com.baidu.searchbox.story.NovelCoreReaderManagerCallbackImpl;

public class ReaderSession {
    /**
     * Both constructor arguments are ignored, and the class holds no state.
     */
    public ReaderSession(NovelCoreReaderManagerCallbackImpl impl, long id) {}
}
