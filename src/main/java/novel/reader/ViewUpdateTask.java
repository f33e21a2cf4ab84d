/*
 * Runnable that carries a text and a view and passes both to StatisticsUtils.report each time run
 * is called.
 */
package novel.reader;

import android.view.View;

import com.baidu.searchbox.story.NovelCoreReaderManagerCallbackImpl;

public class ViewUpdateTask implements Runnable {
    public final String text;
    public final View view;

    public ViewUpdateTask(NovelCoreReaderManagerCallbackImpl novelCoreReaderManagerCallbackImpl, String text, View view) {
        this.text = text;
        this.view = view;
    }

    @Override
    public void run() {
        StatisticsUtils.report(this.text, this.view);
    }
}
