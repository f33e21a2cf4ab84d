/*
 * Forwards a tap on the publish button to the write-comment activity's submitComment.
 */
package app.novel.ui;

import android.view.View;

import com.baidu.searchbox.discovery.novel.DiscoveryNovelWriteCommentActivity;

/**
 * 发布评论按钮点击 → 提交评论。
 */
public class CommentSubmitClickListener implements View.OnClickListener {

    public final DiscoveryNovelWriteCommentActivity activity;

    public CommentSubmitClickListener(DiscoveryNovelWriteCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        DiscoveryNovelWriteCommentActivity.submitComment(this.activity);
    }
}
