/*
 * Runnable that sets the comment page title to the all-comments string followed by the comment
 * count in parentheses.
 */
package app.novel.ui;

import com.baidu.searchbox.discovery.novel.DiscoveryNovelCommentActivity;
import com.example.novelaarmerge.R;

/**
 * 评论标题设置Runnable
 */
public class CommentTitleTask implements Runnable {
    public final DiscoveryNovelCommentActivity activity;

    public CommentTitleTask(DiscoveryNovelCommentActivity activity) {
        this.activity = activity;
    }

    public void run() {
        String countSuffix = "(" + DiscoveryNovelCommentActivity.getCommentCount(activity) + ")";
        // Counts above 999 are capped in the label, so 1000 shows as "(999+)" while 999 still
        // shows as "(999)".
        if (DiscoveryNovelCommentActivity.getCommentCount(activity) > 999) {
            countSuffix = "(999+)";
        }
        DiscoveryNovelCommentActivity.getTitleBar(activity).setTitle(activity.getString(R.string.novel_all_comment) + countSuffix);
    }
}
