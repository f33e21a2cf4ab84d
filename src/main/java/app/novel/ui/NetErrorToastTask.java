/*
 * Runnable that shows the common network-error message through DialogBuilder with the application
 * context; RedirectCallback posts it when a redirect load fails.
 */
package app.novel.ui;

import com.example.novelaarmerge.R;

import app.AppContext;
import novel.sdk.base.view.popup.widget.DialogBuilder;

/**
 * 重定向网络错误提示
 */
public class NetErrorToastTask implements Runnable {

    public NetErrorToastTask(RedirectCallback callback) {
    }

    public void run() {
        DialogBuilder.make(AppContext.get(), R.string.novel_common_net_error).show(true);
    }
}
