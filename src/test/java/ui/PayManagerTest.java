package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.download.ChapterMeta;
import app.download.NovelItem;
import app.download.ReaderManager;
import app.download.ReaderMethodDispatcher;
import chapter.ChapterMark;
import com.baidu.searchbox.reader.ReaderPluginApi;
import core.AppHolder;
import in.Config;
import novel.reader.core.controller.ReaderController;
import novelserver.NovelServer;
import novelserver.PayRoutes;
import nt.LoadCallback;
import nt.RequestTask;
import ws.BuyInfo;
import ws.OrderResult;
import ws.PreviewInfo;

@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {
    static NovelServer server;
    final List<Object> events = new ArrayList<>();
    PayManager pm;
    Context ctx = RuntimeEnvironment.getApplication();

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
    }

    public static void await(BooleanSupplier c) throws Exception {
        for (int i = 0; i < 500 && !c.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(c.getAsBoolean());
    }

    boolean asked(String path) {
        synchronized (PayRoutes.log) {
            return PayRoutes.log.stream().anyMatch(l -> l.startsWith(path));
        }
    }

    String last() throws Exception {
        await(() -> !PayRoutes.log.isEmpty());
        return PayRoutes.log.get(PayRoutes.log.size() - 1);
    }

    @Test
    public void sharedInstanceAndUnpaidChapterInfoEndsInSuccess() throws Exception {
        assertSame(pm, PayManager.getInstance());
        pm.loadChapter(ctx, 7);
        await(() -> events.contains("done"));
        assertTrue(last().startsWith("/pay/chapterinfo{gid=7"));
        assertFalse(asked("/pay/buydetail"));
    }

    @Test
    public void buyInfoAndPreviewArriveFromTheServer() throws Exception {
        Object[] got = new Object[2];
        pm.requestBuyInfo(ctx, 7, "c1", 0, 0, new LoadCallback<BuyInfo>() {
            public void onSuccess(BuyInfo i) { got[0] = i; }
            public void onFailure() { }
        });
        pm.requestPreview(ctx, 7, "c1", 0, new LoadCallback<PreviewInfo>() {
            public void onSuccess(PreviewInfo i) { got[1] = i; }
            public void onFailure() { }
        });
        await(() -> got[0] != null && got[1] != null);
        assertEquals("30", ((BuyInfo) got[0]).price);
        assertEquals(6, ((PreviewInfo) got[1]).options.size());
        assertEquals("p10", ((PreviewInfo) got[1]).options.get(0).id);
    }

    @Test
    public void buyChapterTakesCidFromArgumentThenJsonThenMeta() throws Exception {
        NovelItem item = new NovelItem();
        item.json = "{\"cid\":\"json-cid\"}";
        item.chapterMeta = new ChapterMeta("meta-cid", "1", "0", "0", 0, 0, null);
        pm.buyChapter(ctx, 7, "arg-cid", item, 3, 1);
        assertEquals("/pay/buy{action=buy, cid=arg-cid, gid=7, start=3, state=1, type=chapter}", last());
        PayRoutes.log.clear();
        pm.buyChapter(ctx, 7, "", item, 3, 1);
        assertTrue(last().contains("cid=json-cid"));
        PayRoutes.log.clear();
        item.json = "{}";
        pm.buyChapter(ctx, 7, null, item, 3, -1);
        assertTrue(last().contains("cid=meta-cid"));
        assertTrue("no stored auto-buy status keeps -1", last().contains("state=-1"));
        await(() -> events.size() == 3);
        assertEquals("done", events.get(0));
    }

    @Test
    public void buyByScopeMapsWayToScope() throws Exception {
        String[][] cases = {{"all", "scope=all"}, {"chapter", "scope=one"}, {"page", "scope=,"}};
        for (String[] c : cases) {
            PayRoutes.log.clear();
            pm.buyByScope(ctx, c[0], 7, null, 0);
            assertTrue(last(), last().contains(c[1]));
        }
    }

    @Test
    public void paidBuyFetchesTheBuyDetail() throws Exception {
        PayRoutes.paid = true;
        pm.buyChapter(ctx, 7, "c9", null, 0, 0);
        await(() -> events.contains("done"));
        assertTrue(asked("/pay/buydetail{cid=c9, gid=7}"));
    }

    @Test
    public void payOnlineChargesNothing() {
        pm.payOnline("p10", "后10章", 2.7f, "novel", pm.callback);
        assertEquals(List.of("state1", "done"), events);
    }

    @Test
    public void orderResultCodeOneReloadsOthersGoToCallback() throws Exception {
        pm.setCurrentChapter(null, "c1", 42);
        pm.onPayResult(null);
        OrderResult failed = new OrderResult(2);
        pm.onPayResult(failed);
        assertEquals(List.of(failed), events);
        pm.onPayResult(new OrderResult(1));
        assertTrue(last().startsWith("/pay/chapterinfo{gid=42"));
    }

    @Test
    public void autoBuySettingAndReaderQueries() {
        pm.setAutoBuy(true);
        assertTrue(Config.enabled);
        assertTrue(ctx.getSharedPreferences("novel_settings", 0).getBoolean("auto_buy", false));
        new ReaderMethodDispatcher();
        assertFalse(pm.isPayPreviewShowing(ctx));
        ReaderPluginApi.getInstance().payPreviewShowing = true;
        assertTrue(pm.isPayPreviewShowing(ctx));
        ReaderPluginApi.getInstance().payPreviewShowing = false;
        assertTrue(pm.canShowPayPreview(ctx));
        ReaderController c = ReaderController.open(ctx, null);
        c.getBookModel().pageModel.chapters.chapters.add(new ChapterMark("t", "{\"status_code\":\"103\"}", "c1"));
        assertFalse(pm.canShowPayPreview(ctx));
        AppHolder.instance = null;
        ReaderManager.init(ctx).appHolder = null;
    }

    @Test
    public void resumeRepeatsTheLastPayAction() throws Exception {
        NovelItem item = new NovelItem();
        item.json = "{\"cid\":\"c5\"}";
        pm.setCurrentChapter(item, "c5", 7);
        pm.autoBuyStatus = 1;
        pm.payType = 1;
        pm.resume(ctx);
        assertEquals("/pay/buy{action=buy, cid=c5, gid=7, start=-1, state=1, type=chapter}", last());
        PayRoutes.log.clear();
        pm.payType = 2;
        pm.resume(ctx);
        assertTrue(last().startsWith("/pay/chapterinfo{gid=7"));
        PayRoutes.log.clear();
        pm.payType = 5;
        pm.resume(ctx);
        Thread.sleep(100);
        assertTrue(PayRoutes.log.isEmpty());
        assertNull(pm.params.get("x"));
    }
}
