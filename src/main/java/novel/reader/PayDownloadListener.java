/*
 * Forwards paid chapter-download results to the handler of the given PayDownloadCoreStoryActivity.
 * Success sends what = 2 with no payload. Failure and error both send what = 4 carrying a
 * DownloadResult, which is null when the call comes from onFailure.
 */
package novel.reader;

import android.os.Message;

import com.baidu.searchbox.story.PayDownloadCoreStoryActivity;

import model.DownloadResult;
import nt.LoadCallback;

/**
 * @Des 章节付费下载回调
 */
public class PayDownloadListener implements LoadCallback {

    public final PayDownloadCoreStoryActivity activity;

    public PayDownloadListener(PayDownloadCoreStoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        Message msg = Message.obtain();
        msg.what = 2;
        PayDownloadCoreStoryActivity.getHandler(activity).sendMessage(msg);
    }

    @Override
    public void onFailure() {
        onError(null);
    }

    public void onError(Object errorMessage) {
        // null passes the cast. Any object that is not a DownloadResult throws ClassCastException
        // before a message is sent.
        DownloadResult downloadResult = (DownloadResult)errorMessage;
        Message msg = Message.obtain();
        msg.what = 4;
        msg.obj = downloadResult;
        PayDownloadCoreStoryActivity.getHandler(activity).sendMessage(msg);
    }
}
