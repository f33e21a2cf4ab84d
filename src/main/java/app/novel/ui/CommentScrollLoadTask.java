/*
 * Runnable that turns scroll-triggered loading on or off for the comment list. When run, it passes
 * the flag captured at construction to setScrollLoadEnabled, so the value fixed when the task was
 * built is the one that takes effect.
 */
package app.novel.ui;

import com.baidu.searchbox.discovery.novel.DiscoveryNovelCommentActivity;
import com.baidu.searchbox.novel.common.ui.bdview.pullrefresh.PullToRefreshListView;

/**
 * 评论滚动加载Runnable
 */
public class CommentScrollLoadTask implements Runnable {
    public final PullToRefreshListView listView;
    public final boolean enabled;

    public CommentScrollLoadTask(DiscoveryNovelCommentActivity activity,
                                 PullToRefreshListView listView, boolean enabled) {
        this.listView = listView;
        this.enabled = enabled;
    }

    public void run() {
        listView.setScrollLoadEnabled(enabled);
    }
}
