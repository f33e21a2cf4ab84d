package reader.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.searchbox.story.ad.ReaderOperateBannerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.download.BookInfo;
import app.download.ReaderManager;
import app.novel.ui.StatisticsLogger;
import core.AppHolder;
import reader.ReaderSession;
import novel.reader.StatisticsUtils;
import novel.reader.core.controller.ReaderController;
import reader.banner.BannerAdManager;
import reader.data.AdPageData;
import reader.data.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class ReaderAdsTest {
    Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void clear() {
        StatisticsUtils.events.clear();
        StatisticsLogger.events.clear();
    }

    @After
    public void reset() {
        AppHolder.instance = null;
        ReaderManager.init(ctx).appHolder = null;
        BannerAdManager.getInstance().controller = null;
        ReaderSession.INSTANCE.bookInfo = null;
    }

    @Test
    public void logsWaitUntilTheReaderIsReadyThenSendAtOnce() {
        AdEventDispatcher.queueFlush();
        AdEventDispatcher.queueFail();
        AdEventDispatcher.queueDetailShow();
        assertTrue(AdEventDispatcher.pendingFlushLog && AdEventDispatcher.pendingFailLog && AdEventDispatcher.pendingDetailLog);
        assertTrue(StatisticsUtils.events.isEmpty());
        ReaderController.open(ctx, new BookInfo());
        AdEventDispatcher.queueFail();
        AdEventDispatcher.queueFlush();
        assertEquals("[[adError, adcontenterror], [adState, FAIL], [flush]]", StatisticsUtils.events.toString());
    }

    @Test
    public void flushWaitsForABannerControllerThenSendsEachQueuedLogOnce() {
        AdEventDispatcher.pendingShowLog = AdEventDispatcher.pendingBannerLog = AdEventDispatcher.pendingEncourageLog = true;
        AdEventDispatcher.pendingDiscardLog = AdEventDispatcher.pendingFlushLog = AdEventDispatcher.pendingFailLog = true;
        AdEventDispatcher.pendingDetailLog = true;
        AdEventDispatcher.flushPendingLogs();
        assertTrue(AdEventDispatcher.pendingShowLog && AdEventDispatcher.pendingFailLog);
        assertTrue(StatisticsUtils.events.isEmpty());

        BannerAdManager.getInstance().controller = new ReaderBannerController();
        BookInfo hijacked = new BookInfo();
        hijacked.hijack = true;
        ReaderSession.INSTANCE.bookInfo = hijacked;
        AdEventDispatcher.flushPendingLogs();
        AdEventDispatcher.flushPendingLogs();
        assertEquals("[[adState, SHOW], [adState, DISCARD], [adError, adcontenterror], [flush], "
                + "[adError, adcontenterror], [adState, FAIL]]", StatisticsUtils.events.toString());
        assertEquals(2, StatisticsLogger.events.size());
        assertTrue(StatisticsLogger.events.get(0), StatisticsLogger.events.get(0)
                .startsWith("stat[1024, show, adpagebanner, banner, novel_hijack, aladdin_zhuanma, {bookid="));
        assertTrue(StatisticsLogger.events.get(1).contains("1086, addetailurl, null, encourage"));
        assertFalse(AdEventDispatcher.pendingDetailLog || AdEventDispatcher.pendingBannerLog);
    }

    @Test
    public void videoLogsClearWithNoAdAndTagTheForcedShow() {
        AdEventDispatcher.pendingVideoShow = AdEventDispatcher.pendingVideoNavShow = AdEventDispatcher.pendingVideoForceShow = true;
        AdEventDispatcher.flushPendingVideoLogs();
        assertFalse(AdEventDispatcher.pendingVideoShow || AdEventDispatcher.pendingVideoNavShow || AdEventDispatcher.pendingVideoForceShow);
        assertTrue(StatisticsUtils.events.isEmpty());
        PreferenceStore ad = new PreferenceStore();
        ad.adType = "largeVideo";
        AdVideoLogger.logVideoShow(ad);
        AdVideoLogger.logVideoShowOrForce(ad, false);
        assertTrue(StatisticsUtils.events.get(0).startsWith("[videoAd, SHOW, NOVELDETAIL, VIDEO"));
        assertTrue(StatisticsUtils.events.get(1).startsWith("[videoAd, SHOW, NAVIDEO, VIDEO"));
        assertTrue(StatisticsLogger.events.get(1).endsWith("largeVideo, force]"));
    }

    @Test
    public void registryGivesVideoInfoOnlyForLargeVideoAds() {
        AdPageRegistry r = AdPageRegistry.getInstance();
        String[] types = {"largeVideo", "largeVideoDownload", "banner"};
        for (String t : types) {
            PreferenceStore info = new PreferenceStore();
            info.adType = t;
            r.tasks.put(t, new AdPageData(info));
        }
        assertSame(r.getTask("banner").getAdInfo(), r.getTask("banner").adInfo);
        assertEquals("largeVideo", r.getVideoInfo("largeVideo").adType);
        assertEquals("largeVideoDownload", r.getVideoInfo("largeVideoDownload").adType);
        assertNull(r.getVideoInfo("banner"));
        assertNull(r.getVideoInfo("none"));
        r.setCurPageId("p9");
        assertEquals("p9", r.curPageId);
        assertNotNull(AdTaskRegistry.getInstance().tasks);
        assertNotNull(ReaderAdManager.getInstance().tracker);
    }

    @Test
    public void bannerTaskRegistersItsPageAndHiderHidesActiveBanners() {
        ReaderBannerController c = new ReaderBannerController();
        c.pageId = "page1";
        c.colors = new ReaderBannerController.Colors();
        c.colors.primary = "#FF112233";
        c.bannerView = new View(ctx);
        PayPreviewPanel owner = new PayPreviewPanel(c);
        AdPageData data = new AdPageData(new PreferenceStore());
        AdPageRegistry.getInstance().curPageId = null;
        new BannerLoadTask(owner, data).run();
        assertSame(data, AdPageRegistry.getInstance().getTask("page1"));
        assertNull("inactive controller does not become current", AdPageRegistry.getInstance().curPageId);
        assertEquals(0xFF112233, c.style.primary);
        new BannerHider(owner).run();
        assertEquals(View.VISIBLE, c.bannerView.getVisibility());
        c.active = true;
        new BannerLoadTask(owner, data).run();
        assertEquals("page1", AdPageRegistry.getInstance().curPageId);
        new BannerHider(owner).run();
        assertEquals(View.GONE, c.bannerView.getVisibility());
    }

    @Test
    public void operateBannerListenersOpenRemoveAndRefresh() {
        ReaderOperateBannerView banner = new ReaderOperateBannerView(ctx);
        new BannerClickListener(banner).onClick(banner);
        assertTrue(StatisticsUtils.events.isEmpty());
        banner.clickUrl = "http://127.0.0.1/ad";
        banner.endBanner = true;
        new BannerClickListener(banner).onClick(banner);
        assertEquals("[operate, click, yunyingencodeend]", StatisticsUtils.events.get(0));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("http://127.0.0.1/ad", opened.getDataString());

        FrameLayout parent = new FrameLayout(ctx);
        parent.addView(banner);
        BannerRemoveClickListener remove = new BannerRemoveClickListener(banner);
        remove.onClick(banner);
        remove.onClick(banner);
        assertEquals(0, parent.getChildCount());

        new BannerEventListener(banner).onResult(null);
        assertEquals(1, banner.refreshCount);
    }
}
