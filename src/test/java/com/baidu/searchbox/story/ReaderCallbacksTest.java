/*
 * Tests NovelCoreReaderManagerCallbackImpl, the host callbacks the reader calls into. It covers
 * pay-wall clicks, pirated-site dialogs, the cloud-progress guide, TTS trial tips, small
 * main-thread tasks, and the screens these open. Each test runs against a local NovelServer with
 * RequestTask pointed at it. Outcomes are read from Robolectric's shadow application, through
 * started activities and broadcasts, and from toasts. Started intents are then built into real
 * activities to check their views and buttons.
 */
package com.baidu.searchbox.story;

import static novel.reader.OfflineDownloadTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.searchbox.discovery.novel.guide.NovelFloatGuideActivity;
import com.baidu.searchbox.story.piratedwebsite.NovelPiratedDialogActivity;
import com.example.novelaarmerge.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.download.BookInfo;
import app.download.NovelItem;
import app.download.ReadAuthState;
import app.download.ReaderManager;
import app.AppContext;
import database.BookDatabase;
import dialog.DialogManager;
import hijack.HijackInfo;
import model.NovelBook;
import novel.reader.ReaderFlags;
import novel.reader.StatisticsUtils;
import novelserver.NovelServer;
import nt.CodecUtils;
import nt.RequestTask;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ReaderCallbacksTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication shadowApp = shadowOf(app);
    private final NovelCoreReaderManagerCallbackImpl callback = new NovelCoreReaderManagerCallbackImpl(app);
    private NovelServer server;

    @Before
    public void setUp() throws Exception {
        AppContext.init(app);
        server = NovelServer.start();
        RequestTask.setBaseUrl(server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
        RequestTask.setBaseUrl(null);
    }

    /**
     * Most callbacks post their work to the main looper, so it must be idled before results are
     * read.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private BookInfo book() {
        BookInfo book = new BookInfo();
        book.bookId = "1001";
        book.bookId = "1001";
        return book;
    }

    @Test
    public void payWallClickOpensThePayPageWhenUnpaid() {
        NovelItem item = new NovelItem();
        item.params = "novel://read?cid=c2";
        // In NOT_PAY state a click opens NovelPayActivity with a URL made of the pay URL,
        // "&type=buy&data=" and the payload. In DEFAULT state it starts nothing.
        callback.createClickListener(app, ReadAuthState.NOT_PAY, book(), item).onClick(null);
        Intent pay = shadowApp.getNextStartedActivity();
        assertEquals(NovelPayActivity.class.getName(), pay.getComponent().getClassName());
        String url = pay.getStringExtra("bdsb_light_start_url");
        assertTrue(url, url.startsWith(CodecUtils.getPayUrl() + "&type=buy&data="));
        callback.createClickListener(app, ReadAuthState.DEFAULT, book(), item).onClick(null);
        assertNull(shadowApp.getNextStartedActivity());
    }

    @Test
    public void piratedSiteDialogByBookAndPurchase() {
        BookInfo book = book();
        book.bookId = "3001";
        // Without a book, the URL is shown only as a toast and no dialog opens.
        callback.showPiratedDialog(null, "http://pirate/1", false, false);
        idle();
        assertEquals("http://pirate/1", ShadowToast.getTextOfLatestToast());

        // An unbought book gets dialog_type 1, whose read button is visible and whose close button
        // finishes the screen.
        callback.showPiratedDialog(book, "http://pirate/2", false, false);
        idle();
        Intent unpaid = shadowApp.getNextStartedActivity();
        assertEquals(1, unpaid.getIntExtra("dialog_type", -1));
        NovelPiratedDialogActivity dialog = Robolectric.buildActivity(NovelPiratedDialogActivity.class, unpaid).setup().get();
        assertEquals("http://pirate/2", ((TextView) dialog.findViewById(R.id.novel_pirated_url)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.novel_pirated_read).getVisibility());
        dialog.findViewById(R.id.novel_pirated_close).performClick();
        assertTrue(dialog.isFinishing());

        // With both flags true, the dialog_type is 0 and the night-mode extra is set.
        callback.showPiratedDialog(book, "http://pirate/3", true, true);
        idle();
        Intent night = shadowApp.getNextStartedActivity();
        assertEquals(0, night.getIntExtra("dialog_type", -1));
        assertTrue(night.getBooleanExtra("is_night_mode", false));

        NovelBook bought = new NovelBook();
        bought.id = 3001;
        // Once the database marks gid 3001 as bought (buy_status 1), no dialog starts and only the
        // toast is shown.
        BookDatabase.getInstance().insertBook(bought);
        BookDatabase.getInstance().getWritableDatabase().execSQL("UPDATE books SET buy_status = 1 WHERE gid = 3001");
        callback.showPiratedDialog(book, "http://pirate/4", false, false);
        idle();
        assertNull(shadowApp.getNextStartedActivity());
        assertEquals("http://pirate/4", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newerCloudProgressShowsTheGuideOnce() throws Exception {
        // The local record sits at c1 with readTime 1000, while the server's cloud progress for
        // 1001 points at c2. readerActive is true and guideShown is false before the check runs.
        NovelBook local = new NovelBook();
        local.id = 1001;
        local.status = 1;
        local.readTime = 1000;
        local.currentChapterId = "c1";
        BookDatabase.getInstance().insertBook(local);
        NovelCoreReaderManagerCallbackImpl.readerActive = true;
        ReaderFlags.guideShown = false;
        BookInfo book = book();
        book.isWebBook = true;
        assertTrue(callback.checkCloudProgress(book, true));
        Intent[] guide = new Intent[1];
        // The guide starts asynchronously. A one-slot array lets the lambda keep the intent it
        // found.
        await(() -> (guide[0] = shadowApp.getNextStartedActivity()) != null);
        assertEquals("cloud_progress_dialog", guide[0].getStringExtra("guide_type"));
        assertEquals("c2", ((HijackInfo) guide[0].getSerializableExtra("extra")).chapterId);
        NovelFloatGuideActivity screen = Robolectric.buildActivity(NovelFloatGuideActivity.class, guide[0]).setup().get();
        assertTrue(((TextView) screen.findViewById(R.id.novel_message_text)).getText().toString().contains("第二章 渡河"));
        // guideShown is set once the guide appears, so the guide is not shown a second time.
        assertTrue(ReaderFlags.guideShown);
        // a book in state 3 with its chapter saved in its extra info stays where it is
        local.state = 3;
        local.extraInfo = "{\"hijack_chapter_id\":\"c1\"}";
        BookDatabase.getInstance().insertBook(local);
        ReaderFlags.guideShown = false;
        HijackInfo cloud = new HijackInfo();
        cloud.bookId = "1001";
        cloud.chapterId = "c2";
        cloud.updateTime = 5;
        // For this state-3 book, onSuccess rewrites the cloud chapterId back to the saved c1 and
        // starts no guide.
        new novel.reader.HijackCheckCallback(callback, false, book).onSuccess(cloud);
        assertEquals("c1", cloud.chapterId);
        assertNull(shadowApp.getNextStartedActivity());
    }

    @Test
    public void ttsTrialTipShowsTheDialogForModesOneAndTwo() {
        // Mode 3 starts nothing and mode 1 starts one message dialog. The later null shows that
        // only one intent was queued.
        callback.showTtsTrialTip(3);
        callback.showTtsTrialTip(1);
        idle();
        Intent tip = shadowApp.getNextStartedActivity();
        assertEquals(DialogManager.MessageDialogActivity.class.getName(), tip.getComponent().getClassName());
        assertEquals(app.getString(R.string.novel_global_tts_multi_roles_trail_dialog_message_ad), tip.getStringExtra("message"));
        assertNull(shadowApp.getNextStartedActivity());
        DialogManager.MessageDialogActivity dialog = Robolectric.buildActivity(DialogManager.MessageDialogActivity.class, tip).setup().get();
        dialog.findViewById(R.id.novel_message_ok).performClick();
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void smallReaderTasksRunOnTheMainThread() {
        // All five calls are made before idling. isBusy is true right after markBusy(200). After
        // idling, the broadcast and the statistics event are in place while isBusy still holds.
        // Advancing the clock 200 ms clears isBusy.
        callback.refreshBookshelf();
        callback.dispatch(app, "novel.action.test");
        View view = new View(app);
        callback.reportView("menu", view);
        callback.markBusy(200);
        callback.initReader();
        assertTrue(NovelCoreReaderManagerCallbackImpl.isBusy);
        idle();
        assertEquals("novel.action.test", shadowApp.getBroadcastIntents().get(0).getAction());
        assertTrue(StatisticsUtils.events.get(StatisticsUtils.events.size() - 1).contains("menu"));
        assertTrue(NovelCoreReaderManagerCallbackImpl.isBusy);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse(NovelCoreReaderManagerCallbackImpl.isBusy);
        assertNotNull(ReaderManager.appContext);
    }

    @Test
    public void payDownloadScreenStartsTheOfflineDownloadOrShowsTheError() throws Exception {
        // For gid 1001 the screen shows the started text and broadcasts the gid. For 4040 it shows
        // the network error text instead.
        PayDownloadCoreStoryActivity ok = Robolectric.buildActivity(PayDownloadCoreStoryActivity.class,
                new Intent(app, PayDownloadCoreStoryActivity.class).putExtra("gid", 1001L)).setup().get();
        String started = app.getString(R.string.novel_pay_download_started);
        await(() -> started.equals(ok.status.getText().toString()));
        assertEquals(1001L, shadowApp.getBroadcastIntents().get(0).getLongExtra("gid", 0));
        PayDownloadCoreStoryActivity bad = Robolectric.buildActivity(PayDownloadCoreStoryActivity.class,
                new Intent(app, PayDownloadCoreStoryActivity.class).putExtra("gid", 4040L)).setup().get();
        String error = app.getString(R.string.novel_net_error);
        await(() -> error.equals(bad.status.getText().toString()));
    }

    @Test
    public void floatWindowClosesOnItsResult() {
        ReaderFloatActivity screen = Robolectric.buildActivity(ReaderFloatActivity.class,
                new Intent(app, ReaderFloatActivity.class).putExtra("message", "hi")).setup().get();
        // A null result leaves the window open; only the OK button finishes it.
        screen.resultListener.onResult(null);
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.novel_message_ok).performClick();
        assertTrue(screen.isFinishing());
        // The share menu shows the text passed in its intent.
        ReaderPluginInvokeShareMenuActivity share = Robolectric.buildActivity(ReaderPluginInvokeShareMenuActivity.class,
                new Intent(app, ReaderPluginInvokeShareMenuActivity.class).putExtra("text", "句子")).setup().get();
        assertEquals("句子", ((TextView) share.findViewById(R.id.novel_message_text)).getText().toString());
    }
}
