/*
 * Routes a tap on the comment entry either to the write-comment page or to the user-name input,
 * depending on whether a user name is stored.
 */
package app.novel.ui;

import android.text.TextUtils;
import android.view.View;

import com.baidu.searchbox.discovery.novel.DiscoveryNovelCommentActivity;

import support.NovelHelper;

/**
 * 发表评论入口点击 → 有用户名则进入写评论页，否则先让用户输入用户名。
 */
public class CommentEntryClickListener implements View.OnClickListener {

    public final DiscoveryNovelCommentActivity activity;

    public CommentEntryClickListener(DiscoveryNovelCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // TextUtils.isEmpty treats both null and an empty name as missing, so either sends the
        // user to enter a name first.
        if (!TextUtils.isEmpty(NovelHelper.getUserName(this.activity))) {
            DiscoveryNovelCommentActivity.openWriteComment(this.activity);
        } else {
            DiscoveryNovelCommentActivity.showInputUserName(this.activity);
        }
    }
}
