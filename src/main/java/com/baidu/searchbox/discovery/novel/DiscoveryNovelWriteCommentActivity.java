/*
 * Collects comment text, posts it for the book in the gid extra and lets callbacks report the
 * outcome. The send button's listener calls submitComment, which shows the loading view and starts
 * a CommentRequest with a CommentFetchCallback. onSendSuccess and onSendFailed each post their
 * runnable to the UI thread, so they can be called from any thread.
 */
package com.baidu.searchbox.discovery.novel;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.example.novelaarmerge.R;

import app.novel.ui.CommentFetchCallback;
import app.novel.ui.CommentHideLoadingRunnable;
import app.novel.ui.CommentPostSuccessRunnable;
import app.novel.ui.CommentSubmitClickListener;
import app.reader.toolbar.LightNovelActivity;
import comment.CommentItem;
import comment.CommentRequest;
import novel.sdk.base.view.popup.widget.DialogBuilder;
import support.NovelHelper;

/** Writes a comment on the book "gid" and hands the posted comment back (KEY_COMMENT_CONTENT). */
public class DiscoveryNovelWriteCommentActivity extends LightNovelActivity {
    private EditText input;
    private View loadingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.novel_write_comment_activity);
        input = findViewById(R.id.novel_write_comment_input);
        loadingView = findViewById(R.id.novel_write_comment_loading);
        findViewById(R.id.novel_write_comment_send).setOnClickListener(new CommentSubmitClickListener(this));
    }

    public static View getLoadingView(DiscoveryNovelWriteCommentActivity a) {
        return a.loadingView;
    }

    public static void onSendFailed(DiscoveryNovelWriteCommentActivity a, String msg) {
        a.runOnUiThread(new CommentHideLoadingRunnable(a, msg));
    }

    public static void onSendSuccess(DiscoveryNovelWriteCommentActivity a, CommentItem item) {
        a.runOnUiThread(new CommentPostSuccessRunnable(a, item));
    }

    public static void submitComment(DiscoveryNovelWriteCommentActivity a) {
        String text = a.input.getText().toString().trim();
        // Text that is only whitespace counts as empty: a dialog shows and the loading view never
        // appears.
        if (text.isEmpty()) {
            DialogBuilder.make(a, a.getString(R.string.novel_comment_empty)).show(false);
            return;
        }
        a.loadingView.setVisibility(View.VISIBLE);
        long gid = a.getIntent().getLongExtra("gid", -1);
        // Page 0 with the stored user name and the trimmed text; the comment list sends the same
        // request with both left null.
        CommentRequest request = new CommentRequest(gid, 0, NovelHelper.getUserName(a), text);
        request.callback = new CommentFetchCallback(a, String.valueOf(gid));
        // A request that does not start goes straight to the callback's onFailure.
        if (!request.execute()) {
            request.callback.onFailure();
        }
    }
}
