/*
 * Runnable that ends the pull-to-refresh state of the comment list view given at construction, by
 * calling completeRefresh when run; it keeps no other state.
 */
package app.novel.ui;

import com.baidu.searchbox.discovery.novel.DiscoveryNovelCommentActivity;
import com.baidu.searchbox.novel.common.ui.bdview.pullrefresh.PullToRefreshListView;

/**
 * 评论刷新Runnable
 */
public class CommentRefreshTask implements Runnable {
    public final PullToRefreshListView listView;

    public CommentRefreshTask(DiscoveryNovelCommentActivity activity,
                              PullToRefreshListView listView) {
        this.listView = listView;
    }

    public void run() {
        listView.completeRefresh();
    }
}
