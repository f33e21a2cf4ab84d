/*
 * Exercises DataServiceCallbackImpl, the reader's data source, against a local NovelServer. It
 * covers catalogs for online books, fallbacks to the directory on disk, local txt books split into
 * chapters, chapter delivery with its caching and policy rules, and small lookups. Replies come
 * back as events: ReaderManager's eventSink and eventListener are replaced with lambdas that
 * append (id, status, args) triples to data and resources. Tests pick their reply by request id,
 * treating status 0 as delivered and 1 as failed. setUp clears the static caches and flags of
 * DataServiceCallbackImpl and rebuilds ReaderManager, so each test starts cold.
 */
package com.baidu.searchbox.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.AppContext;
import app.download.BookInfo;
import app.download.CatalogResult;
import app.download.ChapterMeta;
import app.download.DownloadResource;
import app.download.NovelChapter;
import app.download.ReaderManager;
import app.download.ReaderMethodDispatcher;
import bookmodel.NovelDetail;
import model.Book;
import model.NovelBook;
import mt.ChapterRequest;
import novel.reader.ConfigUtils;
import novel.reader.ReaderCacheManager;
import novel.reader.core.controller.ReaderController;
import novelserver.NovelServer;
import nt.RequestTask;
import org.geometerplus.fbreader.Paths;
import ui.PayManager;
import ym.BookPolicy;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DataServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Events can be appended by load callbacks while the test thread streams over the lists, so
     * both lists are copy-on-write.
     */
    private final List<Object[]> data = new CopyOnWriteArrayList<>();
    private final List<Object[]> resources = new CopyOnWriteArrayList<>();
    private NovelServer server;
    private DataServiceCallbackImpl service;

    /**
     * Records the outcome of one catalog request. The fields are volatile because the callback may
     * fire on another thread than the one polling them in await.
     */
    static class Catalog implements DataServiceCallbackImpl.CatalogCallback {
        volatile CatalogResult loaded;
        volatile boolean failed;

        @Override
        public void onCatalogFailed() {
            failed = true;
        }

        @Override
        public void onCatalogLoaded(CatalogResult catalogResult) {
            loaded = catalogResult;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = NovelServer.start();
        RequestTask.setBaseUrl(server.baseUrl());
        AppContext.init(app);
        // These statics survive between tests in one JVM. Without clearing them, a catalog, gid or
        // cached chapter from one test would be served to the next.
        DataServiceCallbackImpl.sResultCatalog = null;
        DataServiceCallbackImpl.sDirectory = null;
        DataServiceCallbackImpl.sGid = -1;
        DataServiceCallbackImpl.sReload = false;
        DataServiceCallbackImpl.sLoadFailed = false;
        DataServiceCallbackImpl.sTimeStamp = 0;
        DataServiceCallbackImpl.sRichCurrentChapterId = null;
        DataServiceCallbackImpl.sChapterCache.clear();
        ReaderMethodDispatcher.instance = null;
        ReaderManager rm = ReaderManager.init(app);
        // Chapter and catalog replies go to data, and resource replies go to resources.
        // loadChapterResource is read from the second list.
        rm.eventSink = (id, status, args) -> data.add(new Object[]{id, status, args});
        rm.eventListener = (id, status, args) -> resources.add(new Object[]{id, status, args});
        rm.currentChapterIndex = 0;
        ConfigUtils.prepare();
        // The service is taken from the manager so it is the same instance that reports into the
        // sinks above.
        service = (DataServiceCallbackImpl) rm.dataService;
    }

    @After
    public void tearDown() {
        ReaderManager rm = ReaderManager.init(app);
        rm.eventSink = rm.eventListener = null;
        rm.dataService = null;
        rm.currentChapterIndex = -1;
        server.stop();
        RequestTask.setBaseUrl(null);
    }

    /**
     * Polls up to 300 times with 20 ms sleeps, about 6 s in all. Each round flushes the main
     * looper so posted callbacks can run. The final assert fails the test if the condition never
     * held.
     */
    static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Returns the first event with the given id. The (long) cast unboxes a Long, so an id sent as
     * another boxed type would throw ClassCastException.
     */
    private Object[] event(List<Object[]> events, long id) throws Exception {
        await(() -> events.stream().anyMatch(e -> (long) e[0] == id));
        return events.stream().filter(e -> (long) e[0] == id).findFirst().get();
    }

    static BookInfo book(String id, int type) {
        BookInfo b = new BookInfo();
        b.bookId = id;
        b.type = type;
        return b;
    }

    static NovelChapter chapter(String gid, String cid, String cachePath) {
        NovelChapter c = new NovelChapter(cid, "t", null, null);
        // The chapter key is "gid|cid", for example "1001|c1", the same form the server catalog
        // yields.
        c.meta = new ChapterMeta(cid, "0", "0", "0", 0, 0, gid + "|" + cid);
        c.meta.cachePath = cachePath;
        return c;
    }

    private NovelChapter deliveredChapter(long id) throws Exception {
        Object[] e = event(data, id);
        assertEquals(0, e[1]);
        // The args slot is an Object[] whose first element is the delivered chapter.
        return (NovelChapter) ((Object[]) e[2])[0];
    }

    @Test
    public void openOnlineBookLoadsServerCatalogWritesDirectoryAndTellsReader() throws Exception {
        Catalog cb = new Catalog();
        // Book 1001 has three chapters on the local server.
        DataServiceCallbackImpl.preloadChapterAsync(1001, 0, "open", 0, cb);
        await(() -> cb.loaded != null);
        assertEquals(3, cb.loaded.size());
        assertEquals("c3", cb.loaded.getItem(2).chapterId);
        assertEquals("1001|c1", cb.loaded.getItem(0).meta.chapterKey);
        // The directory file is written after the catalog callback fires, so it needs its own
        // wait.
        await(() -> ConfigUtils.loadBookDirectory("1001") != null);
        assertEquals("3", ConfigUtils.loadBookDirectory("1001").getVersion());

        // With the catalog loaded, the reader's own request for it is answered under id 77 with
        // all three chapters.
        service.onLoadOrganizedCatalog(77, book("1001", 0), null);
        Object[] e = event(data, 77);
        assertEquals(0, e[1]);
        assertEquals(3, ((CatalogResult) ((Object[]) e[2])[0]).size());
    }

    @Test
    public void openWithoutNetworkUsesDirectoryOnDiskThenRefreshesIt() throws Exception {
        // Seeds a directory of version 2 with two chapters and a current update time.
        ConfigUtils.writeDirectory(Book.fromJson(new JSONObject("{\"id\":\"1001\",\"version\":\"2\",\"last_update_time\":"
                + System.currentTimeMillis() + ",\"chapters\":[{\"cid\":\"c1\",\"title\":\"One\"},{\"cid\":\"c2\",\"title\":\"Two\"}]}")), "1001");
        // With no active network, prepareReader answers at once from disk with two chapters,
        // without any wait. A background refresh then brings the catalog to the server's three and
        // rewrites the directory.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Catalog cb = new Catalog();
        DataServiceCallbackImpl.prepareReader(1001, 0, "open", 0, cb);
        assertEquals(2, cb.loaded.size());
        await(() -> DataServiceCallbackImpl.getCatalog().size() == 3);
        assertEquals(3, ConfigUtils.loadBookDirectory("1001").getChapters().size());
    }

    @Test
    public void failedCatalogIsReportedOnceAndRetriedByTheReader() throws Exception {
        Catalog cb = new Catalog();
        // A negative book id fails synchronously; the flag is checked with no await.
        DataServiceCallbackImpl.prepareReader(-5, 0, "open", 0, cb);
        assertTrue(cb.failed);
        server.stop();
        // With the server down, book 4242 fails asynchronously. The callback is told only of the
        // failure, so loaded stays null.
        DataServiceCallbackImpl.prepareReader(4242, 0, "open", 0, cb = new Catalog());
        // An effectively final copy is needed for the lambda below.
        Catalog failed = cb;
        await(() -> failed.failed);
        assertNull(failed.loaded);
        server = NovelServer.start();
        RequestTask.setBaseUrl(server.baseUrl());
        // After the restart, the reader's request succeeds, so the earlier failure does not block
        // later loads.
        service.onLoadOrganizedCatalog(78, book("1001", 0), null);
        assertEquals(0, event(data, 78)[1]);
    }

    /**
     * Writes the text in the given charset and makes it the current book in ReaderCacheManager
     * under id 5. The txt tests then open that book with type 4.
     */
    private File writeTxt(String name, String text, String charset) throws Exception {
        File f = new File(app.getFilesDir(), name);
        Files.write(f.toPath(), text.getBytes(charset));
        NovelBook nb = new NovelBook();
        nb.key = name;
        nb.filePath = f.getPath();
        nb.id = 5;
        ReaderCacheManager.getInstance().book = nb;
        return f;
    }

    @Test
    public void localTxtBookCatalogAndChapterReadInFallbackCharset() throws Exception {
        // The bytes are GB18030, not UTF-8, so headings are found only if decoding falls back to
        // that charset. The lines before the first heading form entry 0, so two headings give
        // three entries with ids key_index, such as "story_2".
        writeTxt("story", "小说名\r\n序言的话\r\n第一章 开始\r\n开始的正文\r\n第二章 继续\r\n继续的正文", "GB18030");
        Catalog cb = new Catalog();
        DataServiceCallbackImpl.prepareReader(5, 4, "open", 0, cb);
        assertEquals(3, cb.loaded.size());
        assertEquals("第二章 继续", cb.loaded.getItem(2).title);
        assertEquals("story_2", cb.loaded.getItem(2).chapterId);

        // Asking for "story_2" returns only the second chapter's body, without the first chapter's
        // text.
        service.onLoadOrganizedChapter(31, book("5", 4), cb.loaded, new NovelChapter("story_2", "第二章 继续", null, null), false);
        String text = deliveredChapter(31).content;
        assertTrue(text, text.contains("继续的正文"));
        assertFalse(text.contains("开始"));
        // an unknown id falls back to the title
        service.onLoadOrganizedChapter(32, book("5", 4), cb.loaded, new NovelChapter("x", "第一章 开始", null, null), false);
        assertTrue(deliveredChapter(32).content.contains("开始的正文"));
    }

    @Test
    public void txtHeadingsOnTheFirstLineAndAcrossTheScanChunkEachGetAChapter() throws Exception {
        // "第二章" starts two chars before the scan's 4096-char chunk ends
        writeTxt("story", "第一章 开始\r\n" + "正".repeat(4084) + "\r\n第二章 继续\r\n继续的正文\r\n第三章 结尾\r\n结尾", "GB18030");
        // The heading on the first line becomes entry 0 itself, with no preface entry. "第一章
        // 开始\r\n" is 8 chars, the filler brings the count to 4092, and \r\n to 4094. "第二章"
        // therefore begins at 4094 and is still found across the chunk edge.
        Catalog cb = new Catalog();
        DataServiceCallbackImpl.prepareReader(5, 4, "open", 0, cb);
        assertEquals(3, cb.loaded.size());
        assertEquals("story_0", cb.loaded.getItem(0).chapterId);
        assertEquals("第二章 继续", cb.loaded.getItem(1).title);
        assertEquals("story_1", cb.loaded.getItem(1).chapterId);
        assertEquals("story_2", cb.loaded.getItem(2).chapterId);
    }

    @Test
    public void oversizeTxtChapterIsSplitInto4096CharBlocks() throws Exception {
        // 26214400 is 25 × 1024 × 1024. With 1000 extra bytes and no heading, the text splits into
        // 6400 full 4096-char blocks plus one block of 1000, giving 6401 entries up to "big_6400".
        // Each 4096-byte run holds one letter, cycling a to z, so block 1 is all 'b'.
        int n = 26214400 + 1000;
        byte[] text = new byte[n];
        for (int i = 0; i < n; i += 4096) {
            Arrays.fill(text, i, Math.min(n, i + 4096), (byte) ('a' + (i / 4096) % 26));
        }
        // writeTxt registers the book with empty text, and the raw bytes then replace the file's
        // content.
        File f = writeTxt("big", "", "US-ASCII");
        Files.write(f.toPath(), text);
        CatalogResult catalog = DataServiceCallbackImpl.loadCatalogFromDisk();
        assertEquals(6401, catalog.size());
        assertEquals("big_6400", catalog.getItem(6400).chapterId);
        // Block 1 covers bytes 4096 to 8191, all filled with 'b'.
        NovelChapter block = service.loadTxtChapter(app, new NovelChapter("big_1", " ", null, null));
        assertEquals(4096, block.content.length());
        assertTrue(block.content.matches("b+"));
        assertEquals(1000, service.loadTxtChapter(app, new NovelChapter("big_6400", " ", null, null)).content.length());
    }

    @Test
    public void onlineChapterIsDeliveredWithItsCatalogWhenReadDirectly() throws Exception {
        // No catalog is passed, yet the delivered chapter carries the book's three-chapter
        // catalog. Each line ends in \r\n, and use_native_cache is false because the text is sent
        // inline.
        service.onLoadOrganizedChapter(41, book("1001", 0), null, chapter("1001", "c1", null), false);
        NovelChapter c = deliveredChapter(41);
        assertEquals("The ferry left at dawn.\r\nMist lay on the water.\r\n", c.content);
        assertEquals(3, c.catalog.size());
        assertEquals("1001", c.catalog.bookId);
        assertFalse(new JSONObject(c.extra).getBoolean("use_native_cache"));
    }

    @Test
    public void policyOfflineChapterIsSentOnce() throws Exception {
        // A chapter file stored at BookPolicy's path for book 9, with flag "0", is read from disk
        // and delivered with a trailing \r\n.
        File f = new File(BookPolicy.getChapterFile("9", "c1"));
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), "Kept.".getBytes(StandardCharsets.UTF_8));
        BookInfo b = book("9", 0);
        b.flag = "0";
        service.onLoadOrganizedChapter(46, b, null, chapter("9", "c1", null), false);
        assertEquals("Kept.\r\n", deliveredChapter(46).content);
        // The test waits and idles so any second delivery would arrive; a single event shows the
        // chapter is sent once.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, data.size());
    }

    @Test
    public void prefetchFarAheadIsAbandonedWhenAutoBuyIsOn() throws Exception {
        DataServiceCallbackImpl.setCatalog(new CatalogResult("1001", true, ""));
        // With auto-buy on and the reader at chapter 0, a load of index 2 is given up and answered
        // with status 7.
        PayManager.getInstance().setAutoBuy(true);
        NovelChapter far = chapter("1001", "c3", null);
        far.index = 2;
        service.onLoadOrganizedChapter(42, book("1001", 0), null, far, false);
        // Auto-buy is switched off before the assert, so a failure here does not leave the
        // PayManager singleton set for later tests.
        PayManager.getInstance().setAutoBuy(false);
        assertEquals(7, event(data, 42)[1]);
    }

    @Test
    public void cdnChapterUsesTimestampCacheFileUntilItExpires() throws Exception {
        DataServiceCallbackImpl.setCatalog(new CatalogResult("1002", false, ""));
        // With cachePath "1002_s2", the text is saved under the cache directory with a timestamp
        // file. That file's expiry is 3600000 ms, one hour.
        service.onLoadOrganizedChapter(51, book("1002", 0), null, chapter("1002", "s2", "1002_s2"), false);
        assertEquals("Palms, at last.\r\n", deliveredChapter(51).content);
        File dir = new File(Paths.getFileName(Paths.cacheDirectory(), "1002_s2"));
        JSONObject stamp = new JSONObject(new String(Files.readAllBytes(new File(dir, "timestamp").toPath()), StandardCharsets.UTF_8));
        assertEquals(3600000L, stamp.getLong("cache_expire_time"));
        // The index and character files complete the native cache. A reload within the hour then
        // sends empty content with use_native_cache set.
        new File(dir, "chapterIndex").createNewFile();
        new File(dir, "chapterCharacter").createNewFile();

        Thread.sleep(5);
        service.onLoadOrganizedChapter(52, book("1002", 0), null, chapter("1002", "s2", "1002_s2"), false);
        NovelChapter cached = deliveredChapter(52);
        assertEquals("", cached.content);
        assertTrue(new JSONObject(cached.extra).getBoolean("use_native_cache"));

        // Moving the save time back 3601000 ms puts it one second past expiry, so the text is
        // fetched and sent again.
        stamp.put("cache_save_time", System.currentTimeMillis() - 3601000L);
        Files.write(new File(dir, "timestamp").toPath(), stamp.toString().getBytes(StandardCharsets.UTF_8));
        service.onLoadOrganizedChapter(53, book("1002", 0), null, chapter("1002", "s2", "1002_s2"), false);
        assertEquals("Palms, at last.\r\n", deliveredChapter(53).content);
    }

    @Test
    public void pricedFirstChapterIsPrefetchedAndServedFromCache() throws Exception {
        // A direct load stores c2 in sChapterCache under its chapter id; for this priced chapter
        // the stored content is empty.
        DataServiceCallbackImpl.loadChapterContent(1001, "1001", "c2", 3);
        assertEquals("", DataServiceCallbackImpl.sChapterCache.get("c2").getContent());
        Catalog cb = new Catalog();
        // Opening book 1002 prefetches its first chapter, s1, into sChapterCache in the background
        // and makes it the current rich chapter.
        DataServiceCallbackImpl.prepareReader(1002, 0, "open", 0, cb);
        await(() -> DataServiceCallbackImpl.sChapterCache.containsKey("s1"));
        assertEquals("s1", DataServiceCallbackImpl.getRichCurrentChapterId());
        // With the server down, chapter 61 can only come from that cache.
        server.stop();
        service.onLoadOrganizedChapter(61, book("1002", 0), null, chapter("1002", "s1", null), false);
        assertEquals("Camels waited by the well.\r\n", deliveredChapter(61).content);
        server = NovelServer.start();
    }

    @Test
    public void decodedCdnTextIsCachedUnderTheChapterCacheKey() throws Exception {
        // The same CDN chapter is fetched twice. After the first decode, the second response
        // decodes to the same text with the server stopped, because the result is cached under the
        // chapter key.
        NovelDetail first = (NovelDetail) new ChapterRequest(1002, null, "1002|s1", false).executeSync();
        NovelDetail again = (NovelDetail) new ChapterRequest(1002, null, "1002|s1", false).executeSync();
        NovelChapter c = DataServiceCallbackImpl.realNovelChapter("s1", first, 1002, "s1");
        assertEquals("Camels waited by the well.\r\n", c.content);
        server.stop();
        assertEquals(c.content, DataServiceCallbackImpl.realNovelChapter("s1", again, 1002, "s1").content);
        server = NovelServer.start();
    }

    @Test
    public void filePathResourcesAndLastChapter() throws Exception {
        BookInfo b = book("1001", 0);
        // file_path from the book's extra JSON is returned as the first argument of event 71.
        b.extraJson = "{\"file_path\":\"/sdcard/a.txt\",\"cid\":\"c1\"}";
        service.onLoadFilePath(71, b);
        assertEquals("/sdcard/a.txt", ((Object[]) event(data, 71)[2])[0]);

        NovelChapter c1 = new NovelChapter("c1", "Chapter 1 The Ferry", null, null);
        // Resources are reported through eventListener. The first resource carries the chapter's
        // id and title beside its URL.
        service.loadChapterResource(72, b, null, c1);
        Object[] r = event(resources, 72);
        assertEquals(0, r[1]);
        DownloadResource res = (DownloadResource) ((List<?>) ((Object[]) r[2])[0]).get(0);
        assertEquals("/res/ferry.png", res.url);
        assertEquals("c1 Chapter 1 The Ferry", res.chapterId + " " + res.chapterTitle);

        // The directory on disk holds three chapters, and the catalog URL points at cid=c2. The
        // reply's catalog has two entries while the file keeps three.
        ConfigUtils.writeDirectory(Book.fromJson(new JSONObject("{\"chapters\":[{\"cid\":\"c1\"},{\"cid\":\"c2\"},{\"cid\":\"c3\"}]}")), "1001");
        CatalogResult catalog = new CatalogResult("1001", true, "http://h/read?cid=c2");
        service.loadLastChapter(73, b, catalog);
        Object[] e = event(data, 73);
        assertEquals(0, e[1]);
        assertEquals(2, ((CatalogResult) ((Object[]) e[2])[0]).size());
        assertEquals("1001", ((CatalogResult) ((Object[]) e[2])[0]).bookId);
        assertEquals(3, ConfigUtils.loadBookDirectory("1001").getChapters().size());
        // a catalog without a last chapter, and an answer without chapters, fail
        service.loadLastChapter(74, b, new CatalogResult("1001", true, ""));
        assertEquals(1, event(data, 74)[1]);
        b.extraJson = "{\"cid\":\"nope\"}";
        service.loadLastChapter(75, b, catalog);
        assertEquals(1, event(data, 75)[1]);
    }

    @Test
    public void readOverNeedsABook() throws Exception {
        // A null book is answered with status 1.
        service.onReadOver(81, null);
        assertEquals(1, event(data, 81)[1]);
        BookInfo b = book("1001", 0);
        b.bookId = "1001";
        b.readOverData = "{\"cid\":\"c3\"}";
        // An open controller receives readOverData in its params under "readover". Success sends
        // no event for id 82.
        ReaderController reader = ReaderController.open(app, null);
        service.onReadOver(82, b);
        assertEquals("{\"cid\":\"c3\"}", reader.params.get("readover"));
        assertTrue(data.stream().noneMatch(e -> (long) e[0] == 82));
    }
}
