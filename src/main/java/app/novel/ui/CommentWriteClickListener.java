/*
 * Click listener that opens the write-comment page for the book on the comment page, forwarding
 * that page's gid extra.
 */
package app.novel.ui;

import android.content.Intent;
import android.view.View;

import com.baidu.searchbox.discovery.novel.DiscoveryNovelCommentActivity;
import com.baidu.searchbox.discovery.novel.DiscoveryNovelWriteCommentActivity;

/**
 * 评论写评论点击监听器
 */
public class CommentWriteClickListener implements View.OnClickListener {
    public final DiscoveryNovelCommentActivity activity;

    public CommentWriteClickListener(DiscoveryNovelCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, DiscoveryNovelWriteCommentActivity.class);
        // When the comment page's intent has no gid extra, -1 is forwarded instead; the page is
        // started for a result with request code 0, so the result comes back to the comment
        // activity under that code.
        intent.putExtra("gid", activity.getIntent().getLongExtra("gid", -1));
        activity.startActivityForResult(intent, 0);
    }
}
