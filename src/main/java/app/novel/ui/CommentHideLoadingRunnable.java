/*
 * Hides the write-comment page's loading view and then pops a dialog with the text given at
 * construction. It is a Runnable so the work can be posted to the main thread.
 */
package app.novel.ui;

import android.view.View;

import com.baidu.searchbox.discovery.novel.DiscoveryNovelWriteCommentActivity;

import novel.sdk.base.view.popup.widget.DialogBuilder;

/**
 * 隐藏加载视图并提示给定文字。
 */
public class CommentHideLoadingRunnable implements Runnable {

    public final DiscoveryNovelWriteCommentActivity activity;
    /**
     * Text shown in the dialog; the runnable does not choose or change it.
     */
    public final String commentText;

    public CommentHideLoadingRunnable(DiscoveryNovelWriteCommentActivity activity, String commentText) {
        this.activity = activity;
        this.commentText = commentText;
    }

    @Override
    public void run() {
        // Views must be touched on the main thread.
        DiscoveryNovelWriteCommentActivity.getLoadingView(this.activity).setVisibility(View.GONE);
        DialogBuilder.make(this.activity, this.commentText).show(false);
    }
}
