package novel.reader;

import com.baidu.searchbox.story.NovelCoreReaderManagerCallbackImpl;

import lib.novel.core.ui.widget.toast.DialogBuilder;
import runtime.AppContext;

/**
 * Toast显示消息
 */
public class MessageToastTask implements Runnable {
    public final String message;

    public MessageToastTask(NovelCoreReaderManagerCallbackImpl readerCallback, String message) {
        this.message = message;
    }

    @Override
    public void run() {
        // Uses the application context, so showing the message does not depend on a reader screen.
        DialogBuilder.make(AppContext.getContext(), message).show(false);
    }
}
