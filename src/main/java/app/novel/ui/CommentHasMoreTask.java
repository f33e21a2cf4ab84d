/*
 * Runnable that tells the comment list whether more pages can be loaded. When run, it passes the
 * flag fixed at construction to setHasMoreData; the activity argument is not kept.
 */
package app.novel.ui;

import com.baidu.searchbox.discovery.novel.DiscoveryNovelCommentActivity;
import com.baidu.searchbox.novel.common.ui.bdview.pullrefresh.PullToRefreshListView;

/**
 * 评论是否有更多数据Runnable
 */
public class CommentHasMoreTask implements Runnable {
    public final PullToRefreshListView listView;
    public final boolean hasMore;

    public CommentHasMoreTask(DiscoveryNovelCommentActivity activity,
                              PullToRefreshListView listView, boolean hasMore) {
        this.listView = listView;
        this.hasMore = hasMore;
    }

    public void run() {
        listView.setHasMoreData(hasMore);
    }
}
