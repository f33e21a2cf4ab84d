/*
 * Handler that shows popups for DownloadDirectoryRunnable, holding its owner through a weak
 * reference so queued messages do not keep the owner alive. A non-empty String in msg.obj is shown
 * as it is. A missing, non-String or empty obj shows the network-error string instead. Nothing is
 * shown once the owner has been collected.
 */
package novel.reader;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.example.novelaarmerge.R;

import java.lang.ref.WeakReference;

import novel.sdk.base.view.popup.widget.DialogBuilder;

public class OwnerHandler extends Handler {
    public WeakReference<DownloadDirectoryRunnable> ownerRef;

    public OwnerHandler(DownloadDirectoryRunnable owner) {
        ownerRef = new WeakReference<DownloadDirectoryRunnable>(owner);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (ownerRef != null) {
            DownloadDirectoryRunnable owner = ownerRef.get();
            if (owner != null) {
                String message = null;
                if (msg.obj instanceof String) {
                    message = (String) msg.obj;
                }
                if (!TextUtils.isEmpty(message)) {
                    DialogBuilder.make(DownloadDirectoryRunnable.getContext(owner), message).show(false);
                } else {
                    DialogBuilder.make(DownloadDirectoryRunnable.getContext(owner),
                            DownloadDirectoryRunnable.getContext(owner).getString(R.string.novel_net_error)).show(false);
                }
            }
        }
    }
}
