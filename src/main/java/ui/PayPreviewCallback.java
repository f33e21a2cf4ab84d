package ui;

import com.baidu.searchbox.discovery.novel.view.pay.PayPreviewManager;

import en.NovelRuntime;
import nt.LoadCallback;
import ws.PreviewInfo;

/**
 * Hands both outcomes to NovelRuntime.post. A null result is allowed, since MultiBuyRunnable
 * checks for it.
 */
public class PayPreviewCallback implements LoadCallback {
    public final PayPreviewManager manager;

    public PayPreviewCallback(PayPreviewManager previewManager) {
        this.manager = previewManager;
    }

    @Override
    public void onSuccess(Object arg) {
        NovelRuntime.post(new MultiBuyRunnable(this, (PreviewInfo) arg));
    }

    @Override
    public void onFailure() {
        NovelRuntime.post(new NetworkErrorRunnable(this));
    }
}
