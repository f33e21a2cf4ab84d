/*
 * Runnable that shows its message as a DialogBuilder popup on the application context, calling
 * show with false.
 */
package novel.reader;

import com.baidu.searchbox.story.NovelCoreReaderManagerCallbackImpl;

import novel.sdk.base.view.popup.widget.DialogBuilder;
import app.AppContext;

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
        DialogBuilder.make(AppContext.getContext(), message).show(false);
    }
}
