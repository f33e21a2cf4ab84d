/*
 * Shows a book's comments in a pull-to-refresh list and keeps that list, the loaded page and the
 * total count in step with the server and with the write page. Pulling down reloads page 0 and
 * pulling up asks for the next page. Both go through load, whose callback fills the list, records
 * the page and total, and posts tasks that end the refresh, set whether more can load and update
 * the title. A comment posted on the write page comes back through onActivityResult and goes on
 * top without a reload. The static helpers give the app.novel.ui listeners the count, the action
 * bar and the write flow.
 */
package com.baidu.searchbox.discovery.novel;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.searchbox.ui.BdActionBar;
import com.baidu.searchbox.novel.common.ui.bdview.pullrefresh.PullToRefreshListView;
import com.example.novelaarmerge.R;

import java.util.ArrayList;
import java.util.List;

import app.novel.ui.CommentEntryClickListener;
import app.novel.ui.CommentHasMoreTask;
import app.novel.ui.CommentRefreshTask;
import app.novel.ui.CommentScrollLoadTask;
import app.novel.ui.CommentTitleTask;
import app.novel.ui.CommentWriteClickListener;
import app.reader.toolbar.LightNovelActivity;
import comment.CommentItem;
import comment.CommentList;
import comment.CommentRequest;
import novel.sdk.base.view.popup.widget.DialogBuilder;
import nt.LoadCallback;

/** A book's comments, newest first: pull down to refresh, scroll to the end for more, write a new one. */
public class DiscoveryNovelCommentActivity extends LightNovelActivity implements PullToRefreshListView.OnRefreshListener {
    private PullToRefreshListView listView;
    /**
     * The adapter works straight on this list, so changes show only after notifyDataSetChanged.
     */
    private final List<CommentItem> comments = new ArrayList<>();
    private ArrayAdapter<CommentItem> adapter;
    /**
     * The server total from the last successful load, plus one for each comment added locally;
     * other code reads it through getCommentCount.
     */
    int commentCount;
    /**
     * The last page that loaded successfully; starts at 0.
     */
    private int page;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.novel_comment_activity);
        actionBar.setTitle(getString(R.string.novel_all_comment));
        listView = findViewById(R.id.novel_comment_list);
        adapter = new ArrayAdapter<CommentItem>(this, android.R.layout.simple_list_item_1, comments) {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                TextView tv = (TextView) super.getView(position, view, parent);
                CommentItem c = getItem(position);
                // Each row is the user name and the content joined by a full-width colon.
                tv.setText(c.user + "：" + c.content);
                return tv;
            }
        };
        listView.getRefreshableView().setAdapter(adapter);
        listView.setOnRefreshListener(this);
        findViewById(R.id.novel_comment_entry).setOnClickListener(new CommentEntryClickListener(this));
        findViewById(R.id.novel_comment_write).setOnClickListener(new CommentWriteClickListener(this));
        listView.doPullRefreshing();
    }

    @Override
    public void onPullDownToRefresh() {
        load(0);
    }

    @Override
    public void onPullUpToLoadMore() {
        // Asks for the page after the last one that succeeded: after pages 0 and 1 have loaded,
        // page is 1 and this requests 2. A failed load leaves page alone, so the next pull retries
        // the same page.
        load(page + 1);
    }

    private void load(int requestedPage) {
        // The book id comes from the gid extra, -1 when absent; the two nulls sit where the write
        // page passes a user name and text.
        CommentRequest request = new CommentRequest(getIntent().getLongExtra("gid", -1), requestedPage, null, null);
        request.callback = new LoadCallback<CommentList>() {
            @Override
            public void onSuccess(CommentList list) {
                // Only a page-0 result replaces the list; any other page is appended after the
                // rows already shown.
                if (requestedPage == 0) {
                    comments.clear();
                }
                // Set only on success, so onPullUpToLoadMore keeps counting from the last page
                // that arrived.
                page = requestedPage;
                comments.addAll(list.items);
                commentCount = list.total;
                adapter.notifyDataSetChanged();
                runOnUiThread(new CommentRefreshTask(DiscoveryNovelCommentActivity.this, listView));
                runOnUiThread(new CommentHasMoreTask(DiscoveryNovelCommentActivity.this, listView, list.hasMore));
                runOnUiThread(new CommentScrollLoadTask(DiscoveryNovelCommentActivity.this, listView, list.hasMore));
                runOnUiThread(new CommentTitleTask(DiscoveryNovelCommentActivity.this));
            }

            @Override
            public void onFailure() {
                runOnUiThread(new CommentRefreshTask(DiscoveryNovelCommentActivity.this, listView));
                DialogBuilder.make(DiscoveryNovelCommentActivity.this, getString(R.string.novel_net_error)).show(false);
            }
        };
        // When the request does not start, the same onFailure path runs, so the refresh still ends
        // and the error dialog shows.
        if (!request.execute()) {
            request.callback.onFailure();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with RESULT_OK and non-null data is taken; the KEY_COMMENT_CONTENT
        // item goes to the top and the count grows by one, with no reload.
        if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
            comments.add(0, (CommentItem) data.getSerializableExtra("KEY_COMMENT_CONTENT"));
            commentCount++;
            adapter.notifyDataSetChanged();
            runOnUiThread(new CommentTitleTask(this));
        }
    }

    public static int getCommentCount(DiscoveryNovelCommentActivity a) {
        return a.commentCount;
    }

    public static BdActionBar getTitleBar(DiscoveryNovelCommentActivity a) {
        return a.actionBar;
    }

    /**
     * Takes the same path as tapping the write button, but passes a null view.
     */
    public static void openWriteComment(DiscoveryNovelCommentActivity a) {
        new CommentWriteClickListener(a).onClick(null);
    }

    /** Asks for a user name, keeps it, then opens the write page. */
    public static void showInputUserName(DiscoveryNovelCommentActivity a) {
        EditText input = new EditText(a);
        new AlertDialog.Builder(a).setTitle(R.string.novel_input_user_name).setView(input)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    // A blank or whitespace-only name is ignored: the dialog closes, nothing is
                    // stored and the write page does not open.
                    String name = input.getText().toString().trim();
                    if (!name.isEmpty()) {
                        PreferenceManager.getDefaultSharedPreferences(a).edit().putString("key_novel_user_name", name).apply();
                        openWriteComment(a);
                    }
                }).show();
    }
}
