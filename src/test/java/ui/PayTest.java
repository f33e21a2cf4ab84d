/*
 * Tests the payment manager's request building and result handling, and the pay preview screen,
 * against a local NovelServer started once for the class. Every request the server receives is
 * recorded in PayRoutes.log as its path followed by its parameters. asked() counts requests to a
 * path, and last() waits for one and clears the log. reset() points RequestTask at the server,
 * clears route state, rebuilds the PayManager singleton with a recording callback and opens a
 * reader; close() signs out and drops the app singletons.
 */
package ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.searchbox.discovery.novel.view.pay.*;
import com.baidu.searchbox.reader.ReaderPluginApi;
import com.example.novelaarmerge.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;

import app.download.*;
import chapter.ChapterMark;
import core.AppHolder;
import novel.reader.StatisticsUtils;
import novel.reader.core.controller.ReaderController;
import novelserver.*;
import nt.*;
import ws.OrderResult;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    static NovelServer server;
    /**
     * Callback output in arrival order: OrderResult objects as they are, states as "state" plus
     * the code, and "done" on success.
     */
    final List<Object> events = new ArrayList<>();
    final Context ctx = RuntimeEnvironment.getApplication();
    PayManager pm;
    ReaderController reader;
    PayPreviewActivity activity;
    PayPreviewManager m;
    PayPreviewPanel panel;

    @BeforeClass
    public static void start() throws Exception {
        server = NovelServer.start();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Before
    public void reset() {
        RequestTask.setBaseUrl(server.baseUrl());
        PayRoutes.paid = false;
        PayRoutes.log.clear();
        // Nulling the instance makes getInstance build a fresh manager, so no callback or current
        // chapter carries over from an earlier test.
        PayManager.instance = null;
        pm = PayManager.getInstance();
        pm.callback = new PayCallback() {
            public void onResult(OrderResult r) { events.add(r); }
            public void onState(int s) { events.add("state" + s); }
            public void onSuccess() { events.add("done"); }
        };
        // A reader with no book; canShowPayPreview later reads its chapter list.
        reader = ReaderController.open(ctx, null);
    }

    @After
    public void close() {
        PayRoutes.paid = false;
        account.AccountManager.signIn(null);
        AppHolder.instance = null;
        ReaderManager.init(ctx).appHolder = null;
    }

    /**
     * Polls up to 500 times, idling the main looper and sleeping 10 ms between tries, which gives
     * a condition about five seconds before the final assertion fails. The idling runs posted
     * main-thread work and the sleep gives other threads time. Other test classes import this
     * method statically.
     */
    public static void await(BooleanSupplier c) throws Exception {
        for (int i = 0; i < 500 && !c.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(c.getAsBoolean());
    }

    int asked(String path) {
        synchronized (PayRoutes.log) {
            return (int) PayRoutes.log.stream().filter(l -> l.startsWith(path)).count();
        }
    }

    /**
     * Waits for at least one request, returns the newest entry and clears the log, so each call
     * sees only requests made after the previous call.
     */
    String last() throws Exception {
        await(() -> !PayRoutes.log.isEmpty());
        String l = PayRoutes.log.get(PayRoutes.log.size() - 1);
        PayRoutes.log.clear();
        return l;
    }

    /**
     * Opens the preview for book 1001, chapter c3, in the given mode, then waits for the
     * asynchronous price load to fill the panel. The log is then cleared so tests count only the
     * requests they cause.
     */
    void launch(int mode) throws Exception {
        Intent i = new Intent(ctx, PayPreviewActivity.class).putExtra("book_id", 1001L).putExtra("cid", "c3").putExtra("mode", mode);
        activity = Robolectric.buildActivity(PayPreviewActivity.class, i).setup().get();
        m = activity.manager;
        panel = PayPreviewManager.getPayPanel(m);
        await(() -> panel.buyStatus != null && PayPreviewPanel.getSelectedOption(panel) != null);
        PayRoutes.log.clear();
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void unpaidChapterInfoEndsInSuccess() throws Exception {
        pm.loadChapter(ctx, 7);
        await(() -> events.contains("done"));
        assertTrue(last().startsWith("/pay/chapterinfo{gid=7"));
    }

    @Test
    public void buyChapterTakesCidFromArgumentThenJsonThenMeta() throws Exception {
        NovelItem item = new NovelItem();
        item.json = "{\"cid\":\"json-cid\"}";
        item.chapterMeta = new ChapterMeta("meta-cid", "1", "0", "0", 0, 0, null);
        pm.buyChapter(ctx, 7, "arg-cid", item, 3, 1);
        // A non-empty cid argument wins over both item sources; parameters appear in name order in
        // the log line.
        assertEquals("/pay/buy{action=buy, cid=arg-cid, gid=7, start=3, state=1, type=chapter}", last());
        // An empty argument falls through to the cid in item.json.
        pm.buyChapter(ctx, 7, "", item, 3, 1);
        assertTrue(last().contains("cid=json-cid"));
        item.json = "{}";
        // With no cid in the JSON either, the chapter meta's id is used, and a state of -1 is
        // expected to go out as state=0.
        pm.buyChapter(ctx, 7, null, item, 3, -1);
        String l = last();
        assertTrue(l.contains("cid=meta-cid") && l.contains("state=0"));
        String[][] scopes = {{"all", "scope=all"}, {"chapter", "scope=one"}, {"page", "scope=,"}};
        for (String[] c : scopes) {
            pm.buyByScope(ctx, c[0], 7, item, 0);
            assertTrue(last().contains(c[1]));
        }
    }

    @Test
    public void orderResultsAutoBuyReaderQueriesAndResume() throws Exception {
        NovelItem item = new NovelItem();
        item.json = "{\"cid\":\"c5\"}";
        pm.setCurrentChapter(item, "c5", 42);
        // A null result must produce no callback: afterward, events holds only the failed result.
        pm.onPayResult(null);
        OrderResult failed = new OrderResult(2);
        pm.onPayResult(failed);
        assertEquals(List.of(failed), events);
        // Code 1 is followed by a new chapterinfo request for the gid given to setCurrentChapter.
        pm.onPayResult(new OrderResult(1));
        assertTrue(last().startsWith("/pay/chapterinfo{gid=42"));
        pm.autoBuyStatus = 1;
        pm.payType = 1;
        // With autoBuyStatus and payType both 1, resume buys the current chapter c5, sending
        // start=-1 rather than an explicit start.
        pm.resume(ctx);
        assertEquals("/pay/buy{action=buy, cid=c5, gid=42, start=-1, state=1, type=chapter}", last());

        pm.setAutoBuy(true);
        assertTrue(in.Config.enabled && novel.reader.NovelPrefs.isAutoBuyEnabled());
        new ReaderMethodDispatcher();
        ReaderPluginApi.getInstance().payPreviewShowing = true;
        assertTrue(pm.isPayPreviewShowing(ctx));
        ReaderPluginApi.getInstance().payPreviewShowing = false;
        assertTrue(pm.canShowPayPreview(ctx));
        // A chapter whose JSON carries status_code 103 is expected to turn canShowPayPreview off.
        reader.getBookModel().pageModel.chapters.chapters.add(new ChapterMark("t", "{\"status_code\":\"103\"}", "c1"));
        assertFalse(pm.canShowPayPreview(ctx));
    }

    @Test
    public void previewShowsThePricesAndSigningInRefreshesIt() throws Exception {
        launch(1);
        assertEquals(View.GONE, PayPreviewManager.getLoadingView(m).getVisibility());
        assertEquals("30", text(R.id.pay_price));
        assertEquals("后10章\n30", text(R.id.pay_tab_1));
        assertEquals("全本\n60", text(R.id.pay_tab_6));
        assertEquals(View.GONE, activity.findViewById(R.id.pay_countdown).getVisibility());
        // Lays out the anchor 120 px wide so the runnable has a measured width to copy onto the
        // target's minimum width.
        PayPreviewPanel.getLeftAnchor(panel).layout(0, 0, 120, 10);
        new LeftWidthRunnable(panel).run();
        assertEquals(120, PayPreviewPanel.getLeftTarget(panel).getMinimumWidth());
        // The log was emptied by launch, so any buyinfo entry here comes from signing in.
        account.AccountManager.signIn("u1");
        await(() -> asked("/pay/buyinfo") > 0);
    }

    @Test
    public void panelClicksSelectExplainAndTopUpUnpaid() throws Exception {
        launch(1);
        activity.findViewById(R.id.pay_tab_4).performClick();
        assertEquals("p100", PayPreviewPanel.getSelectedOption(panel).id);
        int before = StatisticsUtils.events.size();
        PayPreviewPanel.getChargeAttentionView(panel).performClick();
        // Two clicks show the toast but add one statistics event.
        PayPreviewPanel.getChargeAttentionView(panel).performClick();
        assertEquals("充值金额仅限在本应用内使用，不可退款", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, StatisticsUtils.events.size());
        PayPreviewPanel.getBuyButtonView(panel).performClick();
        assertTrue(StatisticsUtils.events.contains("[click, readpage, charge_purchase_p100]"));
        assertTrue(PayPreviewPanel.getBuyButtonView(panel).isEnabled());
        await(() -> asked("/pay/buyinfo") > 0);
    }

    @Test
    public void aBookTheServerLacksShowsTheNetworkError() throws Exception {
        Robolectric.buildActivity(PayPreviewActivity.class, new Intent(ctx, PayPreviewActivity.class).putExtra("book_id", 7L)).setup();
        // Book 7 has no preview data on the local server, so loading fails and the error toast is
        // shown.
        await(() -> "网络异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void discountCountsDownThenReloads() throws Exception {
        launch(BuyMode.DISCOUNT.ordinal());
        // Advancing the looper clock by two seconds lets the countdown tick without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(text(R.id.pay_countdown).startsWith("限时优惠 "));
        CharSequence price = ((TextView) activity.findViewById(R.id.pay_price)).getText();
        assertEquals(1, ((android.text.Spanned) price).getSpans(0, price.length(), ui.span.RoundedBackgroundSpan.class).length);
        assertTrue(((TextView) activity.findViewById(R.id.pay_price)).getLayout().getHeight() > 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pay_countdown).getVisibility());
        // Eleven minutes of looper time are enough for the countdown to end, which is expected to
        // reload prices and hide the countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
        await(() -> asked("/pay/buyinfo") > 0);
        assertEquals(View.GONE, activity.findViewById(R.id.pay_countdown).getVisibility());
    }
}
