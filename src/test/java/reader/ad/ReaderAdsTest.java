/*
 * Robolectric tests for the reader's ad plumbing. They cover statistics logs that stay queued
 * until a banner controller exists, video show logs, and the page registry's video lookup. They
 * also open a banner through a real reader against a local NovelServer and load images through the
 * helpers and their bitmap caches. The tests share static state: both event lists,
 * AppHolder.instance, the ReaderManager's appHolder and BannerAdManager's controller. So clear()
 * empties the lists and builds the activity before calling reset(), which hands that activity to
 * ReaderManager.init and also runs after each test.
 */
package reader.ad;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.view.View;
import android.widget.*;

import com.baidu.searchbox.noveladapter.fresco.NovelContainerImageView;
import com.baidu.searchbox.story.DataServiceCallbackImpl;
import com.baidu.searchbox.story.NovelCoreReaderManagerCallbackImpl;
import com.baidu.searchbox.story.ad.ReaderOperateBannerView;
import com.example.novelaarmerge.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import java.io.File;
import java.nio.file.Files;

import app.bitmap.BitmapCacheHolder;
import app.download.BookInfo;
import app.download.ReaderManager;
import app.novel.ui.StatisticsLogger;
import core.AppHolder;
import image.loader.ImageLoaderProvider;
import reader.ReaderSession;
import novel.reader.StatisticsUtils;
import novel.reader.core.controller.ReaderController;
import novelserver.NovelServer;
import nt.RequestTask;
import org.geometerplus.android.fbreader.FBReader;
import reader.banner.BannerAdManager;
import reader.data.*;

import static ui.PayTest.await;

@RunWith(RobolectricTestRunner.class)
public class ReaderAdsTest {
    Activity a;

    @Before
    public void clear() {
        // Both event lists are static and shared across tests, so assertions that index into them
        // only hold when they start empty.
        StatisticsUtils.events.clear();
        StatisticsLogger.events.clear();
        a = Robolectric.buildActivity(Activity.class).setup().get();
        reset(); // a reader opened by another test may have left its banner
    }

    @After
    public void reset() {
        // With no controller the dispatcher holds its logs, which the first test relies on.
        AppHolder.instance = null;
        app.download.ReaderManager.init(a).appHolder = null;
        BannerAdManager.getInstance().controller = null;
    }

    /**
     * A PreferenceStore with only adType set; the registry and the video logger below are checked
     * by that type alone.
     */
    static PreferenceStore ad(String type) {
        PreferenceStore p = new PreferenceStore();
        p.adType = type;
        return p;
    }

    @Test
    public void logsQueueUntilTheReaderIsReadyAndFlushOnceWithAController() {
        AdEventDispatcher.queueFail();
        AdEventDispatcher.queueDetailShow();
        AdEventDispatcher.pendingShowLog = AdEventDispatcher.pendingBannerLog = AdEventDispatcher.pendingEncourageLog = true;
        // There is no controller yet, so the flush must record nothing and leave the flags set.
        AdEventDispatcher.flushPendingLogs();
        assertTrue(AdEventDispatcher.pendingFailLog && AdEventDispatcher.pendingShowLog && StatisticsUtils.events.isEmpty());
        BannerAdManager.getInstance().controller = new ReaderBannerController();
        BookInfo hijacked = new BookInfo();
        hijacked.hijack = true;
        hijacked.bookId = ""; // a hijacked book's id comes from its key
        hijacked.bookKey = "novel://book?gid=55";
        // Opening the book gives the banner show log its bookid: with bookId empty, the expected
        // 55 comes from gid=55 in bookKey.
        ReaderController.open(a, hijacked);
        AdEventDispatcher.flushPendingLogs();
        ReaderSession.INSTANCE.bookInfo = null;
        // One flush emits show first, then the adError and FAIL entries, in that fixed order.
        assertEquals("[[adState, SHOW], [adError, adcontenterror], [adState, FAIL]]", StatisticsUtils.events.toString());
        assertTrue(StatisticsLogger.events.get(0).startsWith("stat[1024, show, adpagebanner, banner, novel_hijack, aladdin_zhuanma, {bookid=55}"));
        assertTrue(StatisticsLogger.events.get(1).contains("1086, addetailurl, null, encourage"));
        // Exactly two logger lines are expected: the banner show tagged with the hijack source and
        // bookid 55, and the encourage detail line.
        assertEquals(2, StatisticsLogger.events.size());
        ReaderController.open(a, new BookInfo());
        AdEventDispatcher.queueFlush();
        assertEquals("[flush]", StatisticsUtils.events.get(3));
    }

    @Test
    public void videoLogsClearWithNoAdAndTagTheForcedShow() {
        AdEventDispatcher.pendingVideoShow = AdEventDispatcher.pendingVideoForceShow = true;
        AdEventDispatcher.flushPendingVideoLogs();
        assertFalse(AdEventDispatcher.pendingVideoShow || AdEventDispatcher.pendingVideoForceShow);
        // With false as the second argument, the logger line is expected to end with the ad type
        // followed by a force tag.
        AdVideoLogger.logVideoShowOrForce(ad("largeVideo"), false);
        assertTrue(StatisticsUtils.events.get(0).startsWith("[videoAd, SHOW, NAVIDEO, VIDEO"));
        assertTrue(StatisticsLogger.events.get(0).endsWith("largeVideo, force]"));
    }

    @Test
    public void registryGivesVideoInfoOnlyForLargeVideoAds() {
        AdPageRegistry r = AdPageRegistry.getInstance();
        for (String t : new String[]{"largeVideo", "largeVideoDownload", "banner"}) {
            r.tasks.put(t, new AdPageData(ad(t)));
        }
        // getVideoInfo returns the stored ad itself, so its adType matches the key; banner and
        // unknown keys give null.
        assertEquals("largeVideoDownload", r.getVideoInfo("largeVideoDownload").adType);
        assertNotNull(r.getVideoInfo("largeVideo"));
        assertNull(r.getVideoInfo("banner"));
        assertNull(r.getVideoInfo("none"));
    }

    @Test
    public void bookOpenedInTheReaderShowsItsBannerWhoseClickOpensItsLinkAndCloseHidesIt() throws Exception {
        Application app = a.getApplication();
        NovelServer server = NovelServer.start();
        try {
            RequestTask.setBaseUrl(server.baseUrl());
            ReaderManager rm = ReaderManager.init(app);
            rm.readerHost = new NovelCoreReaderManagerCallbackImpl(app);
            rm.eventSink = null;
            BookInfo book = new BookInfo();
            book.bookId = "1001";
            rm.openBookInReader(app, book, false);
            // Robolectric only records started activities, so the reader is built by hand from the
            // intent that openBookInReader issued.
            Robolectric.buildActivity(FBReader.class, shadowOf(app).getNextStartedActivity()).setup();
            ReaderOperateBannerView banner = (ReaderOperateBannerView) BannerAdManager.getInstance().controller.bannerView;
            await(() -> bitmapOf(banner.findViewById(R.id.ad_pirated_banner)) != null);
            assertEquals("Salt Road: a caravan crosses the white desert", banner.title.getText().toString());
            assertEquals("1001", AdPageRegistry.getInstance().curPageId);
            assertTrue(StatisticsLogger.events.stream().anyMatch(e -> e.startsWith("stat[1024, show, adpagebanner") && e.contains("{bookid=1001}")));
            banner.performClick();
            // The click starts an activity carrying the banner link; its data query is
            // {"gid":1002} percent-encoded, served from the local server's base URL.
            assertEquals(server.baseUrl() + "/novel?data=%7B%22gid%22%3A1002%7D", shadowOf(app).getNextStartedActivity().getDataString());
            banner.close.performClick();
            await(() -> banner.getVisibility() == View.GONE && banner.getParent() == null);
        } finally {
            // Every static this test set is reset even on failure, because
            // ReaderManager.sInstance, the base URL and DataServiceCallbackImpl.sResultCatalog
            // outlive the test.
            server.stop();
            RequestTask.setBaseUrl(null);
            ReaderManager.sInstance.readerHost = null;
            ReaderManager.sInstance.eventSink = null;
            ReaderManager.sInstance.dataService = null;
            DataServiceCallbackImpl.sResultCatalog = null;
        }
    }

    @Test
    public void operateBannerRefreshesOnTheBusAndImagesLoadThroughTheHelpers() throws Exception {
        File f = File.createTempFile("adimage", ".png");
        // Writes the decoded image bytes to a temp file, so every loader below reads it through a
        // file URL with no server.
        Files.write(f.toPath(), Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==", 0));
        nt.RequestTask.setBaseUrl(null); // no ad server: the banner view alone
        ReaderOperateBannerView banner = (ReaderOperateBannerView) PayPreviewPanel.requestBanner(a, "p").controller.bannerView;
        // The refresh is driven by an event posted on the runtime bus, not by a direct call; await
        // lets the main looper deliver it, and refreshCount must reach exactly 1.
        en.NovelRuntime.post((Object) new novel.reader.BannerRefreshEvent());
        await(() -> banner.refreshCount == 1);

        String url = "file://" + f.getAbsolutePath();
        NovelContainerImageView plain = new NovelContainerImageView(a);
        ImageLoadHelper.loadImageInto(plain, url, false);
        await(() -> bitmapOf(plain) != null);
        ImageView view = new ImageView(a);
        // The view is attached to a window so that detaching it later can be seen by the cache.
        a.setContentView(view);
        ImageLoadHelper.loadImage(view, url);
        await(() -> bitmapOf(view) != null);
        Object[] got = new Object[2];
        ImageLoaderProvider.getInstance().load(url, Bitmap.class, (Bitmap b) -> got[0] = b);
        await(() -> got[0] != null);
        // A path that does not exist still calls back, with null. The prefix turns that into the
        // string nonenull, which tells a null result apart from no callback at all.
        ImageLoaderProvider.getInstance().load(url + "x", Bitmap.class, (Bitmap b) -> got[1] = "none" + b);
        await(() -> got[1] != null);
        assertTrue(got[0] instanceof Bitmap && got[1].equals("nonenull"));

        Bitmap first = bitmapOf(view), second = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        // Binding a new bitmap with true is expected to recycle the bitmap the view held before.
        ImageLoadHelper.bitmapCache.bindBitmap(view, second, true);
        assertTrue(first.isRecycled());
        ((FrameLayout) view.getParent()).removeView(view);
        // Detaching the view evicts its entry from the per-view cache, while the shared holder
        // keeps the new bitmap under its hashCode.
        assertNull(ImageLoadHelper.bitmapCache.cache.get(view));
        assertSame(second, BitmapCacheHolder.bitmapCache.get(second.hashCode()));
    }

    /**
     * Returns the ImageView's bitmap, or null while it has no bitmap drawable; this serves as the
     * await condition for asynchronous loads.
     */
    static Bitmap bitmapOf(ImageView v) {
        return v.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) v.getDrawable()).getBitmap() : null;
    }
}
