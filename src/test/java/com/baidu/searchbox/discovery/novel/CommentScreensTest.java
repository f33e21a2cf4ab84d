/*
 * Robolectric tests for the novel comment list and write screens, running against a local
 * NovelServer that starts once for the class and stops after it. Before each test RequestTask is
 * pointed at that server, because one test switches it to an unreachable port. Requests finish off
 * the main thread, so await repeatedly runs posted main-looper work and sleeps until a condition
 * holds, failing if it never does. Comments posted in one test stay on the shared server for the
 * rest of the class, so each gid is used for a single purpose: 1001 has three seeded comments,
 * 2002 is used for paging and 3003 for writing.
 */
package com.baidu.searchbox.discovery.novel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.searchbox.novel.common.ui.bdview.pullrefresh.PullToRefreshListView;
import com.baidu.searchbox.story.NovelCoreReaderManagerCallbackImpl;
import com.example.novelaarmerge.R;

import org.geometerplus.android.fbreader.FBReader;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import app.download.BookInfo;
import app.novel.ui.CommentFetchCallback;
import app.novel.ui.CommentTitleTask;
import comment.CommentItem;
import comment.CommentList;
import novelserver.NovelServer;
import nt.RequestTask;

@RunWith(RobolectricTestRunner.class)
public class CommentScreensTest {
    /**
     * One server is shared by all tests in the class; anything posted to it is still there in
     * later tests.
     */
    static NovelServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = NovelServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAtServer() {
        RequestTask.setBaseUrl(server.baseUrl());
    }

    static void await(BooleanSupplier done) throws Exception {
        // Each pass runs posted main-thread work, then sleeps 20 ms so that background requests
        // can finish.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) { // up to about 10 s: a cold first run is slow
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Checked once more after the loop, so a condition that never became true fails the test.
        assertTrue(done.getAsBoolean());
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setClass gives the intent its component, so the activity built sees exactly this intent.
        return Robolectric.buildActivity(cls, intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String post(long gid, String content) throws Exception {
        // Posts a form body straight to the server, without going through any screen.
        return RequestTask.fetch(server.baseUrl() + "/comment/post", "gid=" + gid + "&user=u&content=" + content);
    }

    private DiscoveryNovelCommentActivity comments(long gid) throws Exception {
        DiscoveryNovelCommentActivity a = open(DiscoveryNovelCommentActivity.class, new Intent().putExtra("gid", gid));
        // A positive count means the first page of comments has loaded.
        await(() -> a.commentCount > 0);
        return a;
    }

    private static String row(ListView lv, int i) {
        return ((CommentItem) lv.getAdapter().getItem(i)).content;
    }

    @Test
    public void openingLoadsFirstPageAndCountsItInTitle() throws Exception {
        DiscoveryNovelCommentActivity a = comments(1001);
        // Book 1001 has three seeded comments, and the title shows the count in parentheses.
        assertEquals("全部评论(3)", a.actionBar.title.getText().toString());
        ListView lv = ((PullToRefreshListView) a.findViewById(R.id.novel_comment_list)).getRefreshableView();
        assertEquals("开头很吸引人，期待更新。", row(lv, 0));
    }

    @Test
    public void titleShowsCountUpTo999ThenCaps() throws Exception {
        DiscoveryNovelCommentActivity a = comments(1001);
        a.commentCount = 999;
        // Counts up to 999 show as they are; from 1000 on the title shows "999+".
        new CommentTitleTask(a).run();
        assertEquals("全部评论(999)", a.actionBar.title.getText().toString());
        a.commentCount = 1000;
        new CommentTitleTask(a).run();
        assertEquals("全部评论(999+)", a.actionBar.title.getText().toString());
    }

    @Test
    public void scrollingToTheEndLoadsNextPageNewestFirstThenStops() throws Exception {
        for (int i = 0; i < 25; i++) {
            post(2002, "c" + i);
        }
        DiscoveryNovelCommentActivity a = comments(2002);
        PullToRefreshListView p = a.findViewById(R.id.novel_comment_list);
        ListView lv = p.getRefreshableView();
        // The 25 posts give a first page of 20 comments, newest first, plus one extra adapter
        // entry, so the count is 21 and row 0 is c24.
        assertEquals(21, lv.getAdapter().getCount());
        assertEquals("c24", row(lv, 0));
        p.loadMore();
        // The next page adds the remaining five: 26 entries, with the oldest comment, c0, at row
        // 24.
        await(() -> lv.getAdapter().getCount() == 26);
        assertEquals("c0", row(lv, 24));
        assertEquals("全部评论(25)", a.actionBar.title.getText().toString());
        // With every comment loaded, another loadMore adds nothing.
        p.loadMore();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(26, lv.getAdapter().getCount());
        // Pulling to refresh goes back to the first page alone, 21 entries.
        p.doPullRefreshing();
        await(() -> lv.getAdapter().getCount() == 21);
    }

    @Test
    public void writeButtonOpensWritePageForResultAndResultGoesOnTop() throws Exception {
        DiscoveryNovelCommentActivity a = comments(1001);
        a.findViewById(R.id.novel_comment_write).performClick();
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(DiscoveryNovelWriteCommentActivity.class.getName(), started.intent.getComponent().getClassName());
        // The write page is started for result with request code 0 and the book's gid.
        assertEquals(0, started.requestCode);
        assertEquals(1001, started.intent.getLongExtra("gid", 0));
        CommentItem item = new CommentItem();
        item.content = "new";
        // An OK result carrying a comment puts it at the top of the list and raises the title
        // count from 3 to 4.
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("KEY_COMMENT_CONTENT", item));
        ListView lv = ((PullToRefreshListView) a.findViewById(R.id.novel_comment_list)).getRefreshableView();
        assertEquals("new", row(lv, 0));
        assertEquals("全部评论(4)", a.actionBar.title.getText().toString());
    }

    @Test
    public void readerMenuCommentsOpenTheListOnlyForABookWhoseDataOpensComments() throws Exception {
        // The finally block closes the reader so that its state does not carry into later tests.
        ReaderJoinTest.resetReader();
        Application app = RuntimeEnvironment.getApplication();
        FBReader page = ReaderJoinTest.openFromDetail(server, new NovelCoreReaderManagerCallbackImpl(app), 0).get();
        try {
            page.controller.runAction("menu", 360, 640); // the middle tap zone
            // Menu entry 5 opens the comment list when the book's data allows comments, returning
            // true and passing the gid.
            assertTrue(page.controller.menu.tapAction(5, page, page.controller.bookInfo)); // book 1001: comments open
            Intent list = shadowOf(app).getNextStartedActivity();
            assertEquals(DiscoveryNovelCommentActivity.class.getName(), list.getComponent().getClassName());
            assertEquals(1001L, list.getLongExtra("gid", -1));
            BookInfo closed = DiscoveryNovelDetailActivity.getReadProgress(DetailScreenTest.open(1002));
            // For book 1002 the same entry returns false and starts nothing.
            assertFalse(page.controller.menu.tapAction(5, page, closed)); // book 1002's data: comments closed
            assertEquals(null, shadowOf(app).getNextStartedActivity());
        } finally {
            ReaderJoinTest.closeReader();
        }
    }

    @Test
    public void entryAsksForUserNameOnceThenOpensWritePage() throws Exception {
        DiscoveryNovelCommentActivity a = comments(1001);
        // With no user name saved, the entry first shows a dialog whose text field supplies one.
        a.findViewById(R.id.novel_comment_entry).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("小明");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The name is saved under key_novel_user_name in the default preferences, and the write
        // page opens for result.
        assertEquals("小明", PreferenceManager.getDefaultSharedPreferences(a).getString("key_novel_user_name", null));
        assertEquals(DiscoveryNovelWriteCommentActivity.class.getName(),
                shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // The second click reaches the write page again now that a name is saved.
        a.findViewById(R.id.novel_comment_entry).performClick();
        assertEquals(DiscoveryNovelWriteCommentActivity.class.getName(),
                shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    /**
     * Opens the write page for the gid, types the content and presses send.
     */
    private DiscoveryNovelWriteCommentActivity writer(long gid, String content) {
        DiscoveryNovelWriteCommentActivity w = open(DiscoveryNovelWriteCommentActivity.class, new Intent().putExtra("gid", gid));
        ((EditText) w.findViewById(R.id.novel_write_comment_input)).setText(content);
        w.findViewById(R.id.novel_write_comment_send).performClick();
        return w;
    }

    @Test
    public void sendingPostsKeepsAndReturnsTheComment() throws Exception {
        // The saved name is sent with the comment; the server's list shows it as the user below.
        PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication()).edit()
                .putString("key_novel_user_name", "读者").commit();
        // The content has surrounding spaces, which are trimmed to "好看" in the returned comment.
        DiscoveryNovelWriteCommentActivity w = writer(3003, " 好看 ");
        // The loading view shows as soon as send is pressed.
        assertEquals(View.VISIBLE, w.findViewById(R.id.novel_write_comment_loading).getVisibility());
        await(w::isFinishing);
        // After a successful post the page returns OK with the comment, tagged with bookId "3003",
        // and finishes.
        assertEquals(Activity.RESULT_OK, shadowOf(w).getResultCode());
        CommentItem item = (CommentItem) shadowOf(w).getResultIntent().getSerializableExtra("KEY_COMMENT_CONTENT");
        assertEquals("好看", item.content);
        assertEquals("3003", item.bookId);
        assertEquals("评论发表成功", ShadowToast.getTextOfLatestToast());
        assertTrue(RequestTask.fetch(server.baseUrl() + "/comment/list?gid=3003", null).contains("\"user\":\"读者\""));
    }

    @Test
    public void failedOrEmptySendHidesLoadingAndSaysSo() throws Exception {
        // Content made only of spaces is rejected with a toast before any request is made.
        DiscoveryNovelWriteCommentActivity w = writer(3003, "  ");
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        // Port 1 refuses the connection, so the post fails: the loading view is hidden, a network
        // toast shows and the page stays open.
        RequestTask.setBaseUrl("http://127.0.0.1:1");
        w = writer(3003, "x");
        DiscoveryNovelWriteCommentActivity fw = w;
        await(() -> fw.findViewById(R.id.novel_write_comment_loading).getVisibility() == View.GONE);
        assertEquals("网络不给力，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertFalse(w.isFinishing());
        // The toast is reset so that the next assertion sees a toast raised by onSuccess.
        ShadowToast.reset();
        // A success carrying an empty comment list is handled like a failure: the same network
        // toast and no finish.
        new CommentFetchCallback(w, "1").onSuccess(new CommentList());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("网络不给力，请稍后重试", ShadowToast.getTextOfLatestToast());
        assertFalse(w.isFinishing());
    }

    @Test
    public void webPagesLoadTheirStartUrl() {
        for (Class<? extends Activity> c : java.util.List.of(DiscoveryNovelWebCommentActivity.class, DiscoveryThirdNovelDetailActivity.class)) {
            // Each activity gets a URL made distinct by its class name, which must be the URL its
            // WebView loads first.
            Activity a = open(c, new Intent().putExtra("bdsb_light_start_url", "http://127.0.0.1/h5?c=" + c.getSimpleName()));
            android.webkit.WebView web = (android.webkit.WebView) ((ViewGroup) a.findViewById(R.id.novel_light_web)).getChildAt(0);
            assertEquals("http://127.0.0.1/h5?c=" + c.getSimpleName(), shadowOf(web).getLastLoadedUrl());
        }
    }
}
