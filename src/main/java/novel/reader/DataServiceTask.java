/*
 * Runnable that, when run, calls DataServiceCallbackImpl.accessSetFree on the stored callback with
 * true, so the call can be queued.
 */
package novel.reader;

import com.baidu.searchbox.story.DataServiceCallbackImpl;

public class DataServiceTask implements Runnable {

    public final DataServiceCallbackImpl callback;

    public DataServiceTask(DataServiceCallbackImpl callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        DataServiceCallbackImpl.accessSetFree(callback, true);
    }
}
