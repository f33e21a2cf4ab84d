package ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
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
import database.BookDatabase;
import en.NamedStrings;
import floatdata.FloatResult;
import model.NovelBook;
import novel.reader.StatisticsUtils;
import novel.reader.core.controller.ReaderController;
import novelserver.*;
import nt.*;
import ws.OrderResult;
import ws.PreviewInfo;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    static NovelServer server;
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
        PayManager.instance = null;
        pm = PayManager.getInstance();
        pm.callback = new PayCallback() {
            public void onResult(OrderResult r) { events.add(r); }
            public void onState(int s) { events.add("state" + s); }
            public void onSuccess() { events.add("done"); }
        };
        reader = ReaderController.open(ctx, null);
    }

    @After
    public void close() {
        PayRoutes.paid = false;
        AppHolder.instance = null;
        ReaderManager.init(ctx).appHolder = null;
    }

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

    String last() throws Exception {
        await(() -> !PayRoutes.log.isEmpty());
        String l = PayRoutes.log.get(PayRoutes.log.size() - 1);
        PayRoutes.log.clear();
        return l;
    }

    void launch(int mode) throws Exception {
        Intent i = new Intent(ctx, PayPreviewActivity.class).putExtra("book_id", 7L).putExtra("cid", "c1").putExtra("mode", mode);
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
    public void unpaidChapterInfoEndsInSuccessAndPreviewArrives() throws Exception {
        pm.loadChapter(ctx, 7);
        await(() -> events.contains("done"));
        assertTrue(last().startsWith("/pay/chapterinfo{gid=7"));
        PreviewInfo[] got = new PreviewInfo[1];
        pm.requestPreview(ctx, 7, "c1", 0, new LoadCallback<PreviewInfo>() {
            public void onSuccess(PreviewInfo i) { got[0] = i; }
            public void onFailure() { }
        });
        await(() -> got[0] != null);
        assertEquals("p10", got[0].options.get(0).id);
    }

    @Test
    public void buyChapterTakesCidFromArgumentThenJsonThenMeta() throws Exception {
        NovelItem item = new NovelItem();
        item.json = "{\"cid\":\"json-cid\"}";
        item.chapterMeta = new ChapterMeta("meta-cid", "1", "0", "0", 0, 0, null);
        pm.buyChapter(ctx, 7, "arg-cid", item, 3, 1);
        assertEquals("/pay/buy{action=buy, cid=arg-cid, gid=7, start=3, state=1, type=chapter}", last());
        pm.buyChapter(ctx, 7, "", item, 3, 1);
        assertTrue(last().contains("cid=json-cid"));
        item.json = "{}";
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
    public void paidBuyFetchesDetailAndPayOnlineChargesNothing() throws Exception {
        PayRoutes.paid = true;
        pm.buyChapter(ctx, 7, "c9", null, 0, 0);
        await(() -> asked("/pay/buydetail{cid=c9, gid=7}") == 1 && events.contains("done"));
        events.clear();
        pm.payOnline("p10", "后10章", 2.7f, "novel", pm.callback);
        assertEquals(List.of("state1", "done"), events);
    }

    @Test
    public void orderResultsAutoBuyReaderQueriesAndResume() throws Exception {
        NovelItem item = new NovelItem();
        item.json = "{\"cid\":\"c5\"}";
        pm.setCurrentChapter(item, "c5", 42);
        pm.onPayResult(null);
        OrderResult failed = new OrderResult(2);
        pm.onPayResult(failed);
        assertEquals(List.of(failed), events);
        pm.onPayResult(new OrderResult(1));
        assertTrue(last().startsWith("/pay/chapterinfo{gid=42"));
        pm.autoBuyStatus = 1;
        pm.payType = 1;
        pm.resume(ctx);
        assertEquals("/pay/buy{action=buy, cid=c5, gid=42, start=-1, state=1, type=chapter}", last());

        pm.setAutoBuy(true);
        assertTrue(in.Config.enabled && novel.reader.NovelPrefs.isAutoBuyEnabled());
        new ReaderMethodDispatcher();
        ReaderPluginApi.getInstance().payPreviewShowing = true;
        assertTrue(pm.isPayPreviewShowing(ctx));
        ReaderPluginApi.getInstance().payPreviewShowing = false;
        assertTrue(pm.canShowPayPreview(ctx));
        reader.getBookModel().pageModel.chapters.chapters.add(new ChapterMark("t", "{\"status_code\":\"103\"}", "c1"));
        assertFalse(pm.canShowPayPreview(ctx));
    }

    @Test
    public void previewShowsStatusAndPackagesAndRefreshes() throws Exception {
        launch(1);
        assertEquals(View.GONE, PayPreviewManager.getLoadingView(m).getVisibility());
        assertEquals("30", text(R.id.pay_price));
        assertEquals("后10章\n2.7", text(R.id.pay_tab_1));
        assertEquals(View.GONE, activity.findViewById(R.id.pay_countdown).getVisibility());
        PayPreviewPanel.getLeftAnchor(panel).layout(0, 0, 120, 10);
        new LeftWidthRunnable(panel).run();
        assertEquals(120, PayPreviewPanel.getLeftTarget(panel).getMinimumWidth());
        new LoginEventCallback(m.bonus).onResult(null);
        NamedStrings.post((Object) new FloatResult());
        await(() -> asked("/pay/buyinfo") > 0);
    }

    @Test
    public void panelClicksSelectExplainAndTopUpUnpaid() throws Exception {
        launch(1);
        activity.findViewById(R.id.pay_tab_4).performClick();
        assertEquals("p100", PayPreviewPanel.getSelectedOption(panel).id);
        int before = StatisticsUtils.events.size();
        PayPreviewPanel.getChargeAttentionView(panel).performClick();
        PayPreviewPanel.getChargeAttentionView(panel).performClick();
        assertEquals("充值金额仅限在本应用内使用，不可退款", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, StatisticsUtils.events.size());
        PayPreviewPanel.getBuyButtonView(panel).performClick();
        assertTrue(StatisticsUtils.events.contains("[click, readpage, charge_purchase_p100]"));
        assertTrue(PayPreviewPanel.getBuyButtonView(panel).isEnabled());
        await(() -> asked("/pay/buyinfo") > 0);
    }

    @Test
    public void unpaidBuyAndNetworkErrorsShowTheirMessages() throws Exception {
        launch(1);
        PayPreviewManager.getBuyButton(m).performClick();
        await(() -> "购买失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(PayPreviewManager.getBuyButton(m).isClickable());
        assertEquals("notify payPreview failed", 0, reader.paddingMode);
        assertFalse(activity.isFinishing());
        new PayLoadCallback(m, 1).onFailure();
        assertEquals("网络异常，请稍后再试", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        new PayPreviewCallback(m).onFailure();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("网络异常，请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paidBuyShelvesTheBookAndClosesThePreview() throws Exception {
        NovelBook book = new NovelBook();
        book.id = 7;
        BookDatabase.getInstance().insertBook(book);
        List<Object> bus = new ArrayList<>();
        NamedStrings.subscribe(bus::add);
        PayRoutes.paid = true;
        launch(1);
        PayPreviewManager.getBuyButton(m).performClick();
        await(() -> activity.isFinishing());
        assertEquals(1, BookDatabase.getInstance().getBook(7).status);
        assertEquals("notify payPreview hide", 3, reader.paddingMode);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("购买成功，已加入书架", shadowOf(d).getMessage().toString());
        shadowOf(Looper.getMainLooper()).idle();
        int posted = bus.size();
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(bus.get(posted) instanceof rk.ShelfRefresh);
    }

    @Test
    public void discountCountsDownThenReloads() throws Exception {
        launch(BuyMode.DISCOUNT.ordinal());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(text(R.id.pay_countdown).startsWith("限时优惠 "));
        CharSequence price = ((TextView) activity.findViewById(R.id.pay_price)).getText();
        assertEquals(1, ((android.text.Spanned) price).getSpans(0, price.length(), ui.span.RoundedBackgroundSpan.class).length);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pay_countdown).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
        await(() -> asked("/pay/buyinfo") > 0);
        assertEquals(View.GONE, activity.findViewById(R.id.pay_countdown).getVisibility());
    }
}
