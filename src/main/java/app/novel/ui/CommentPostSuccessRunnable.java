/*
 * Finishes the write-comment page after a successful post. It shows the success message, hides the
 * loading view, and returns the new comment to the caller under KEY_COMMENT_CONTENT with RESULT_OK
 * before closing the activity.
 */
package app.novel.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.baidu.searchbox.discovery.novel.DiscoveryNovelWriteCommentActivity;
import com.example.novelaarmerge.R;

import comment.CommentItem;
import novel.sdk.base.view.popup.widget.DialogBuilder;

/**
 * 评论发送成功：提示、隐藏加载视图，并带结果关闭页面。
 */
public class CommentPostSuccessRunnable implements Runnable {

    public final DiscoveryNovelWriteCommentActivity activity;
    public final CommentItem commentItem;

    public CommentPostSuccessRunnable(DiscoveryNovelWriteCommentActivity activity, CommentItem commentItem) {
        this.activity = activity;
        this.commentItem = commentItem;
    }

    @Override
    public void run() {
        // The success message is shown before the page closes.
        DialogBuilder.make(this.activity, this.activity.getResources().getString(R.string.novel_comment_send_suc)).show(false);
        DiscoveryNovelWriteCommentActivity.getLoadingView(this.activity).setVisibility(View.GONE);
        Intent resultIntent = new Intent();
        // Passing the CommentItem as an extra requires it to be Serializable or Parcelable; the
        // caller reads it back with the same key.
        resultIntent.putExtra("KEY_COMMENT_CONTENT", this.commentItem);
        // setResult must come before finish(), or the caller does not get KEY_COMMENT_CONTENT.
        this.activity.setResult(Activity.RESULT_OK, resultIntent);
        this.activity.finish();
    }
}
