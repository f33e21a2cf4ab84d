/*
 * Follows a book from the detail screen into FBReader through the module's
 * NovelCoreReaderManagerCallbackImpl host, then on through the pay wall, pay preview, purchase,
 * cloud progress, blocked-book policy, listening and closing. openFromDetail is the shared path:
 * it installs the host on ReaderManager, opens book 1001's detail, sorts the chapter list, taps
 * one position and builds the reader from the started intent. The data service, reader manager,
 * pay manager and account keep state in statics, so setUp clears the reader state and tearDown
 * stops the per-test server and resets every static the tests touch. Each test must assign server
 * before tearDown runs.
 */
package com.baidu.searchbox.discovery.novel;

import static com.baidu.searchbox.discovery.novel.CommentScreensTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.searchbox.discovery.novel.view.pay.PayPreviewActivity;
import com.baidu.searchbox.discovery.novel.view.pay.PayPreviewManager;
import com.baidu.searchbox.story.DataServiceCallbackImpl;
import com.baidu.searchbox.story.NovelCoreReaderManagerCallbackImpl;
import com.baidu.searchbox.story.ReaderLoginActivity;
import com.example.novelaarmerge.R;

import org.geometerplus.android.fbreader.FBReader;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.download.ReaderManager;
import database.BookDatabase;
import novel.reader.core.controller.ReaderController;
import novelserver.NovelServer;
import novelserver.PayRoutes;
import nt.RequestTask;
import ui.PayManager;

/** The start's join: the module's ReaderHost opens a book from the detail screen; the reader gets its chapters. */
@RunWith(RobolectricTestRunner.class)
public class ReaderJoinTest {
    final Application app = RuntimeEnvironment.getApplication();
    NovelServer server;
    /**
     * The controller of the reader opened by previewFromTheReader, kept so that tests can inspect
     * its pay wall and its shown chapter afterwards.
     */
    ReaderController shown;

    /** The data service and reader manager keep the last book in statics: a new reader starts without it. */
    public static void resetReader() {
        DataServiceCallbackImpl.sResultCatalog = null;
        DataServiceCallbackImpl.sDirectory = null;
        // -1 matches no book a test opens, so no cached gid carries over.
        DataServiceCallbackImpl.sGid = -1;
        DataServiceCallbackImpl.sReload = DataServiceCallbackImpl.sLoadFailed = false;
        ReaderManager.sInstance.eventSink = null;
        ReaderManager.sInstance.dataService = null;
    }

    /** Leaves no reader open for the next test. */
    public static void closeReader() {
        // The host sets this static while a reader is open: it reads true after opening in one
        // test and false after destroy in another.
        NovelCoreReaderManagerCallbackImpl.readerActive = false;
        ReaderManager.sInstance.readerHost = null;
        ReaderManager.sInstance.eventSink = null;
        DataServiceCallbackImpl.sResultCatalog = null;
        reader.ReaderSession.INSTANCE.bookInfo = null;
    }

    @Before
    public void setUp() {
        resetReader();
    }

    @After
    public void tearDown() {
        // server is assigned inside each test rather than in setUp, so every test must start one
        // before this line runs.
        server.stop();
        closeReader();
        PayRoutes.paid = false;
        PayManager.getInstance().setAutoBuy(false);
        PayManager.instance = null;
        com.baidu.searchbox.reader.ReaderPluginApi.getInstance().payPreviewShowing = false;
        // Signing in with null clears the u1 sign-in, so the signed-out tap in another test still
        // sees no account.
        account.AccountManager.signIn(null);
    }

    /** A tap on the page (press and release in place). */
    static void tap(android.view.View widget) {
        // Down and up share one time and one point, so the widget sees a tap rather than a drag or
        // a long press.
        long now = android.os.SystemClock.uptimeMillis();
        widget.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 100, 100, 0));
        widget.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 100, 100, 0));
    }

    /** The host handed in as the start does; book 1001's detail screen, chapters in order, taps the one at position. */
    public static ActivityController<FBReader> openFromDetail(NovelServer server, NovelCoreReaderManagerCallbackImpl host, int position)
            throws Exception {
        // DetailScreenTest.open reads its server from DetailScreenTest.server, so that field is
        // set before the detail screen opens.
        DetailScreenTest.server = server;
        RequestTask.setBaseUrl(server.baseUrl());
        // Uses the host's own context, so the manager and the host work with one context.
        ReaderManager.init(host.context).readerHost = host;
        DiscoveryNovelDetailActivity detail = DetailScreenTest.open(1001);
        // The sort button puts the chapters in reading order, so positions 0, 1 and 2 are c1, c2
        // and c3, as callers assume.
        detail.findViewById(R.id.novel_detail_sort).performClick();
        ((ListView) detail.findViewById(R.id.novel_detail_chapters)).performItemClick(null, position, 0);
        // The tapped chapter's start intent is the latest one queued, and it is built into the
        // reader here.
        return Robolectric.buildActivity(FBReader.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
    }

    /** The reader opened at chapter c3 of book 1001 (priced, not bought) and the pay preview its pay wall starts. */
    PayPreviewActivity previewFromTheReader() throws Exception {
        server = NovelServer.start();
        // After sorting, position 2 is c3, a priced chapter not yet bought, so opening it raises
        // the pay wall.
        shown = openFromDetail(server, new NovelCoreReaderManagerCallbackImpl(app), 2).get().controller; // chapter 3
        await(() -> shown.payWall != null);
        // The pay wall starts the preview, which is built by hand from that intent.
        PayPreviewActivity p = Robolectric.buildActivity(PayPreviewActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Waits until the preview's buy status has loaded before any test clicks buy.
        await(() -> PayPreviewManager.getPayPanel(p.manager).buyStatus != null);
        // Clearing the log leaves only the pay requests made by each test's own actions, not those
        // made while loading the preview.
        PayRoutes.log.clear();
        return p;
    }

    /**
     * The preview must not start a second time after the reader reloads. With auto-buy on and the
     * purchase not marked paid, buying sends one /pay/buy request for c3 and shows the failure
     * toast.
     */
    @Test
    public void payWallPreviewShowsOnceAndBuysThroughPayManagerAndUnpaidShowsTheFailure() throws Exception {
        PayPreviewActivity p = previewFromTheReader();
        await(() -> shown.getFBReader().reloadCount > 0); // the reload's catalog: c3 is not asked for again
        // Ten passes of idling and sleeping give a duplicate preview start time to appear before
        // the check that none did.
        for (int i = 0; i < 10; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        assertTrue(PayManager.getInstance().isPayPreviewShowing(app));
        assertEquals("30", ((TextView) p.findViewById(R.id.pay_price)).getText().toString()); // c3's price
        PayManager.getInstance().setAutoBuy(true);
        PayPreviewManager.getBuyButton(p.manager).performClick();
        await(() -> "购买失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        // The whole log equals one request, so buying made no other pay calls.
        assertEquals("[/pay/buy{action=buy, cid=c3, gid=1001, start=0, state=1, type=chapter}]", PayRoutes.log.toString());
    }

    /**
     * A paid answer closes the preview and reloads c3 in the reader with status_code 103. It also
     * shelves the book, the already-open home reloads to show it, and that row opens detail
     * through the redirect action.
     */
    @Test
    public void paidAnswerShelvesTheBookOnTheHomeAndTheReaderReloadsTheBoughtChapter() throws Exception {
        // The home is built before the purchase, to show that it reloads by itself once the book
        // is shelved.
        NovelHomeActivity home = NovelHomeTest.home();
        PayPreviewActivity p = previewFromTheReader();
        // 1001 is not stored before buying, so the shelf row that appears can only come from the
        // purchase.
        assertEquals(null, BookDatabase.getInstance().getBook(1001));
        PayRoutes.paid = true;
        PayPreviewManager.getBuyButton(p.manager).performClick();
        // Both must hold together: the preview has closed, and the reader's shown chapter carries
        // status_code 103 in its extra data.
        await(() -> p.isFinishing() && "103".equals(novel.reader.ConfigUtils.getValue(shown.shownChapter.extra, "status_code")));
        assertTrue(PayRoutes.log.contains("/pay/buydetail{cid=c3, gid=1001}"));
        await(() -> ((ListView) home.findViewById(R.id.novel_home_shelf)).getCount() == 1); // the home reloaded
        assertEquals("River Town", NovelHomeTest.row(home, 0));
        ((ListView) home.findViewById(R.id.novel_home_shelf)).performItemClick(null, 0, 0);
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent detail = shadowOf(app).getNextStartedActivity(); // through the redirect action
        assertEquals(DiscoveryNovelDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("data={\"gid\":1001,\"fromaction\":\"shelf\"}", detail.getStringExtra("key_request_postdata"));
    }

    /**
     * Position 1 opens c2, which shows its text and marks the reader active. Jumping to index 2
     * raises the pay wall and starts the preview for c3, and a tap while signed out opens the
     * reader login.
     */
    @Test
    public void bookFromTheDetailScreenShowsItsChapterAndAPricedOneGivesThePayWall() throws Exception {
        server = NovelServer.start();
        FBReader activity = openFromDetail(server, new NovelCoreReaderManagerCallbackImpl(app), 1).get(); // chapter 2
        ReaderController reader = activity.controller;
        await(() -> reader.shownChapter != null);
        assertTrue(reader.shownChapter.content, reader.shownChapter.content.contains("Stalls opened one by one."));
        assertTrue(NovelCoreReaderManagerCallbackImpl.readerActive);

        // jumpToChapter counts from zero, so index 2 is c3, matching the preview's cid.
        ReaderManager.init(app).jumpToChapter(2);
        await(() -> reader.payWall != null);
        Intent preview = shadowOf(app).getNextStartedActivity();
        assertEquals(PayPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("c3", preview.getStringExtra("cid"));
        tap(activity.widget); // signed out
        assertEquals(ReaderLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Signed in, a tap on the pay wall opens a light-app pay page whose start URL carries cid c3.
     */
    @Test
    public void signedInTapOnThePayWallOpensThePayPageForItsChapter() throws Exception {
        account.AccountManager.signIn("u1");
        previewFromTheReader();
        tap(shown.widget);
        Intent pay = shadowOf(app).getNextStartedActivity();
        // The URL is decoded first because the cid JSON travels percent-encoded inside it.
        String url = android.net.Uri.decode(pay.getStringExtra("bdsb_light_start_url"));
        assertTrue(url, url.contains("\"cid\":\"c3\""));
    }

    /**
     * Position 0 is c1, yet the awaited text is c2's, so the reader moved to the newer cloud
     * chapter. The guide start with cloud_progress_dialog shows the guide was requested.
     */
    @Test
    public void newerCloudProgressMovesTheReaderAndShowsTheGuide() throws Exception {
        model.NovelBook stored = new model.NovelBook(); // on the shelf, read at c1 long ago; the cloud has c2
        stored.id = 1001;
        stored.status = 1;
        stored.currentChapterId = "c1";
        BookDatabase.getInstance().insertBook(stored);
        // guideShown is static, and clearing it lets the guide show even if an earlier test
        // already showed it.
        novel.reader.ReaderFlags.guideShown = false;
        // server is assigned inside the argument, so tearDown has a server to stop.
        FBReader reader = openFromDetail(server = NovelServer.start(), new NovelCoreReaderManagerCallbackImpl(app), 0).get();
        await(() -> reader.controller.shownChapter != null && reader.controller.shownChapter.content.contains("Stalls opened"));
        assertEquals("cloud_progress_dialog", shadowOf(app).getNextStartedActivity().getStringExtra("guide_type"));
    }

    /**
     * A book id in the blocked set of the novel_book_policy preferences makes the host toast its
     * blocking message for that book.
     */
    @Test
    public void blockedBookHasTheHostShowItsMessage() throws Exception {
        server = NovelServer.start();
        RequestTask.setBaseUrl(server.baseUrl());
        ReaderManager.init(app).readerHost = new NovelCoreReaderManagerCallbackImpl(app);
        app.getSharedPreferences("novel_book_policy", 0).edit().putStringSet("blocked", java.util.Set.of("1001")).commit();
        app.download.BookInfo book = new app.download.BookInfo();
        book.bookId = "1001";
        // saveCache is what starts the reader here; the next line builds it from that start.
        novel.reader.ReaderCacheManager.getInstance().saveCache(app, book, true);
        Robolectric.buildActivity(FBReader.class, shadowOf(app).getNextStartedActivity()).setup();
        // String.valueOf turns a missing toast into a string, so startsWith does not throw while
        // polling.
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("因部分内容不符合"));
        // The policy is cleared so that later tests read 1001 as allowed.
        app.getSharedPreferences("novel_book_policy", 0).edit().clear().commit();
    }

    /**
     * Choosing listen from the reader menu restarts the reader and has the host's VoicePlayManager
     * receive a call once the reader settles.
     */
    @Test
    public void listenFromTheReaderMenuStartsTheHostsVoicePlayer() throws Exception {
        NovelCoreReaderManagerCallbackImpl host = new NovelCoreReaderManagerCallbackImpl(app);
        // Replaces the host's player with one that records its calls, so the test can look for the
        // t call.
        host.voicePlayManager = new org.geometerplus.fbreader.fbreader.VoicePlayManager();
        FBReader reader = openFromDetail(server = NovelServer.start(), host, 0).get();
        await(() -> reader.controller.shownChapter != null);
        reader.controller.runAction("menu", 360, 640); // the middle tap zone
        try {
            reader.controller.menu.tapAction(9, reader, reader.controller.bookInfo); // listen
            // Listening starts a new reader activity, and building it lets the host's delayed
            // voice start run.
            Robolectric.buildActivity(FBReader.class, shadowOf(app).getNextStartedActivity()).setup();
            await(() -> { // the host starts voice once the reader has settled (500 ms)
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                return host.voicePlayManager.calls.contains("t");
            });
        } finally {
            // VoiceManager's playing flag is static, so it is cleared even when the wait fails.
            voice.VoiceManager.getInstance().playing = false;
        }
    }

    /**
     * Two page turns in c2, then pause, stop and destroy. The database records c2 as the current
     * chapter with read position 2, and the host reports no active reader.
     */
    @Test
    public void closingTheReaderSavesTheReadPositionAndTheReaderIsNoLongerActive() throws Exception {
        model.NovelBook stored = new model.NovelBook();
        stored.id = 1001;
        // Stored first, so getBook(1001) has a record to read back after closing.
        BookDatabase.getInstance().insertBook(stored);
        ActivityController<FBReader> reader = openFromDetail(server = NovelServer.start(), new NovelCoreReaderManagerCallbackImpl(app), 1);
        await(() -> reader.get().controller.shownChapter != null);
        reader.get().controller.runAction("nextPage", 600, 600); // two pages on
        reader.get().controller.runAction("nextPage", 600, 600);
        reader.pause().stop().destroy();
        await(() -> "c2".equals(BookDatabase.getInstance().getBook(1001).currentChapterId));
        // The stored position "2" lines up with the two nextPage actions above.
        assertEquals("2", BookDatabase.getInstance().getReadPosition(1001));
        assertEquals(false, NovelCoreReaderManagerCallbackImpl.readerActive);
    }
}
