/*
 * Receives the result of posting a comment and reports it back to the write-comment page. A
 * failure, a null list or an empty list all end in onSendFailed with the network-error text. A
 * non-empty list yields its first item, stamped with the book id this callback was built with,
 * which goes to onSendSuccess.
 */
package app.novel.ui;

import com.baidu.searchbox.discovery.novel.DiscoveryNovelWriteCommentActivity;
import com.example.novelaarmerge.R;

import comment.CommentItem;
import comment.CommentList;
import nt.LoadCallback;

/**
 * 评论发送结果回调：成功时取第一条评论交给页面，否则提示网络错误。
 */
public class CommentFetchCallback implements LoadCallback<CommentList> {

    public final DiscoveryNovelWriteCommentActivity activity;
    /**
     * Book id copied onto the returned comment, since the page receives only the item.
     */
    public final String bookId;

    public CommentFetchCallback(DiscoveryNovelWriteCommentActivity activity, String bookId) {
        this.activity = activity;
        this.bookId = bookId;
    }

    @Override
    public void onFailure() {
        DiscoveryNovelWriteCommentActivity.onSendFailed(this.activity, this.activity.getString(R.string.novel_net_error));
    }

    @Override
    public void onSuccess(CommentList commentList) {
        // A null or empty list is reported with the same network error as onFailure.
        if (commentList == null || commentList.items.size() <= 0) {
            DiscoveryNovelWriteCommentActivity.onSendFailed(this.activity, this.activity.getString(R.string.novel_net_error));
            return;
        }
        // Only the first item is used; any further items in the list are ignored.
        CommentItem commentItem = commentList.items.get(0);
        commentItem.bookId = this.bookId;
        DiscoveryNovelWriteCommentActivity.onSendSuccess(this.activity, commentItem);
    }
}
