/*
 * Loads the bookmark for the detail page's current read progress on whatever thread runs this
 * task. It then posts the bookmark to the page's handler as a message, with what set to 3 and the
 * bookmark as obj.
 */
package app.novel.ui;

import android.os.Message;

import com.baidu.searchbox.discovery.novel.DiscoveryNovelDetailActivity;

import app.download.Bookmark;
import app.download.ReaderManager;

/**
 * 详情页加载任务，结果通过 Handler 发回页面
 */
public class DetailLoadTask implements Runnable {
    public final DiscoveryNovelDetailActivity activity;

    public DetailLoadTask(DiscoveryNovelDetailActivity activity) {
        this.activity = activity;
    }

    public void run() {
        Bookmark bookmark = ReaderManager.init(DiscoveryNovelDetailActivity.getContext(activity)).loadBookmark(DiscoveryNovelDetailActivity.getReadProgress(activity));
        Message msg = new Message();
        msg.what = 3;
        msg.obj = bookmark;
        // If the page has no handler, the loaded bookmark is dropped and no message is sent.
        if (DiscoveryNovelDetailActivity.getHandler(activity) != null) {
            DiscoveryNovelDetailActivity.getHandler(activity).sendMessage(msg);
        }
    }
}
