/*
 * Drives the novel home screen, the card receiver and the download page under Robolectric against
 * a local NovelServer that is started once for the whole class. Before each test, setUp points
 * RequestTask at that server and empties HomePreloader.catalogs, so catalog counts start from
 * zero. Tests build the home through home(), read shelf rows through row(), and poll for
 * background results with await(), which pumps the main looper between checks. Books added through
 * ShelfManager show up in a home built afterwards, so each test shelves its books before calling
 * home().
 */
package com.baidu.searchbox.discovery.novel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.example.novelaarmerge.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.download.ReaderManager;
import app.novel.ui.NovelBookShelfItemInfo;
import chapter.ChapterMark;
import org.geometerplus.android.fbreader.FBReader;
import base.core.novel.shelf.manager.ShelfManager;
import com.baidu.searchbox.novel.view.activity.NovelDownloadListActivity;
import offline.OfflineBookManager;
import database.BookDatabase;
import home.HomePreloader;
import model.NovelBook;
import novelserver.NovelServer;
import nt.RequestTask;

@RunWith(RobolectricTestRunner.class)
public class NovelHomeTest {
    /**
     * Shared by every test in the class: it is started in startServer before the first test and
     * stopped in stopServer after the last, so its baseUrl stays the same for the whole class.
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
    public void setUp() {
        RequestTask.setBaseUrl(server.baseUrl());
        // HomePreloader.catalogs is static. Without this clear, catalogs prefetched by an earlier
        // test would already count towards the size check in
        // homeShowsShelfLatestFirstAndPrefetchesCatalogs.
        HomePreloader.catalogs.clear();
    }

    /**
     * Polls done up to 250 times, idling the main looper and then sleeping 20 ms on each pass,
     * which gives background work about 5 seconds. Results posted to the main looper are delivered
     * by the idle between checks. The final assertTrue fails the test if done never became true.
     */
    static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Builds a bare NovelBook with only gid, title and author set. Tests set id, key or filePath
     * themselves when the code under test needs them.
     */
    static NovelBook book(long gid, String title, String author) {
        NovelBook b = new NovelBook();
        b.gid = gid;
        b.title = title;
        b.author = author;
        return b;
    }

    /**
     * setup() takes the activity through create, start and resume, so its shelf list is already
     * bound when it is returned.
     */
    static NovelHomeActivity home() {
        return Robolectric.buildActivity(NovelHomeActivity.class).setup().get();
    }

    /**
     * Reads the adapter's item rather than a row view, so the check does not depend on the list
     * being drawn. Items are the strings the home formats, for example title, a middle dot, then
     * author.
     */
    static String row(NovelHomeActivity a, int i) {
        return (String) ((ListView) a.findViewById(R.id.novel_home_shelf)).getAdapter().getItem(i);
    }

    /**
     * The title is checked first to show the action bar is bound. The second left button then
     * starts the personal centre with the server's /personal page as key_request_url, and the left
     * zone finishes the home.
     */
    @Test
    public void actionBarLeftButtonsFinishAndOpenPersonalCentre() { // J22
        NovelHomeActivity a = home();
        assertEquals("小说书架", a.actionBar.title.getText().toString());
        a.actionBar.leftSecond.performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(DiscoveryNovelPersonalActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(server.baseUrl() + "/personal", i.getStringExtra("key_request_url"));
        a.actionBar.leftZone.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void homeShowsShelfLatestFirstAndPrefetchesCatalogs() throws Exception { // J23, J33
        ShelfManager shelf = ShelfManager.getInstance(RuntimeEnvironment.getApplication());
        shelf.addBook(book(1001, "River Town", "Lin Lan"), false);
        shelf.addBook(book(1002, "Salt Road", "Xu Mo"), false);
        // Book 1001 is added a second time. The count of 2 shows the shelf keeps one entry per
        // gid. Row 0 being 1001, ahead of 1002, shows the re-added book moves to the front as the
        // latest.
        shelf.addBook(book(1001, "River Town", "Lin Lan"), false);
        NovelHomeActivity a = home();
        assertEquals(2, ((ListView) a.findViewById(R.id.novel_home_shelf)).getAdapter().getCount());
        assertEquals("River Town · Lin Lan", row(a, 0));
        assertEquals("Salt Road · Xu Mo", row(a, 1));
        // Runs anything the home scheduled up to 500 ms ahead before the wait. The expected 2 is
        // one catalog for each distinct shelf book.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        await(() -> HomePreloader.catalogs.size() == 2);
    }

    /**
     * A local txt book on the shelf must open in FBReader with its file path and title reported by
     * ReaderManager. The reader parses the chapter catalog from the file itself.
     */
    @Test
    public void localShelfBookOpensInTheReaderWithItsTxtCatalogPathAndTitle() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "tale.txt");
        // The file is UTF-8 text with CRLF line endings: a first line, then two chapter headings,
        // each followed by a body line. The three expected catalog entries, with the second
        // heading at index 2, imply that one entry comes before the first heading.
        Files.write(f.toPath(), "小说名\r\n第一章 开始\r\n正文\r\n第二章 继续\r\n正文\r\n".getBytes("UTF-8"));
        NovelBook b = book(7001, "本地书", null);
        b.id = 7001;
        b.key = "tale";
        b.filePath = f.getPath();
        ShelfManager.getInstance(RuntimeEnvironment.getApplication()).addBook(b, false);
        // Installs the module's real host, so a shelf click takes the same reader-opening path the
        // app uses. The finally block clears it and the other ReaderManager statics, so later
        // tests start with no reader.
        ReaderManager.init(RuntimeEnvironment.getApplication()).readerHost =
                new com.baidu.searchbox.story.NovelCoreReaderManagerCallbackImpl(RuntimeEnvironment.getApplication());
        ReaderManager.sInstance.eventSink = null;
        try {
            ((ListView) home().findViewById(R.id.novel_home_shelf)).performItemClick(null, 0, 0);
            FBReader reader = Robolectric.buildActivity(FBReader.class,
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
            assertEquals(f.getPath(), ReaderManager.sInstance.getBookPath());
            assertEquals("本地书", ReaderManager.sInstance.getBookInfo().getString("title"));
            assertEquals("本地书", common.AppUtils.getBookTitle()); // the page header's title
            List<ChapterMark> chapters = reader.controller.bookModel.pageModel.chapters.chapters;
            // The catalog is parsed in the background, so its size is polled rather than asserted
            // at once.
            await(() -> chapters.size() == 3); // the txt catalog, from the file
            assertEquals("第二章 继续", chapters.get(2).title);
        } finally {
            ReaderManager.sInstance.readerHost = null;
            ReaderManager.sInstance.eventSink = null;
            ReaderManager.sInstance.dataService = null;
            // ReaderSession keeps the book info in a singleton, so it is cleared along with
            // ReaderManager's fields.
            reader.ReaderSession.INSTANCE.bookInfo = null;
        }
    }

    /**
     * A card broadcast shelves its book only when force_update is set. With type 4, it shelves the
     * book held by ReaderCacheManager instead of the card's own book.
     */
    @Test
    public void cardReceiverAddsBookOnlyWhenForced() throws Exception { // J32
        NovelCardReceiver receiver = new NovelCardReceiver();
        Intent card = new Intent().putExtra("gid", 4003L).putExtra("title", "海上来信").putExtra("author", "周舟").putExtra("type", 1);
        receiver.onReceive(RuntimeEnvironment.getApplication(), card);
        // Sleeps instead of awaiting because the expected outcome is that nothing happens. The 200
        // ms give a background add time to show before the empty check.
        Thread.sleep(200);
        ShelfManager shelf = ShelfManager.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(shelf.getItems().isEmpty());
        // putExtra changes card itself and returns it, so force_update stays set for the type 4
        // broadcast below.
        receiver.onReceive(RuntimeEnvironment.getApplication(), card.putExtra("force_update", true));
        await(() -> shelf.getItems().size() == 1);
        assertEquals(4003L, shelf.getItems().get(0).gid);
        assertEquals("海上来信", shelf.getItems().get(0).title);
        // Confirms that 4004 is not already stored, so its later shelf row can only come from the
        // cached book set below.
        assertNull(BookDatabase.getInstance().queryBook("4004"));
        novel.reader.ReaderCacheManager.getInstance().book = book(4004, "本地书", "佚名");
        novel.reader.ReaderCacheManager.getInstance().book.id = 4004;
        receiver.onReceive(RuntimeEnvironment.getApplication(), card.putExtra("type", 4));
        await(() -> shelf.getItems().size() == 2);
        // Row 0 is the most recent add, so the cached book comes before the card's book 4003.
        assertEquals("本地书 · 佚名", row(home(), 0));
    }

    /**
     * Launches the download list for book 1001 and presses download-all. The book is marked as
     * downloading, then as offline, and shelf item infos built afterwards carry the offline mark.
     */
    @Test
    public void downloadPageDownloadsTheBookAndMarksShelfRowsOffline() throws Exception { // J27 target, J33
        app.AppContext.init(RuntimeEnvironment.getApplication());
        NovelDownloadListActivity.launch(RuntimeEnvironment.getApplication(), "1001", "reader_setting");
        NovelDownloadListActivity page = Robolectric.buildActivity(NovelDownloadListActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // Before any download, a freshly built shelf item's offline mark must match whatever
        // OfflineBookManager already reports for 1001.
        assertTrue(new NovelBookShelfItemInfo(null, "t", null, null, null, false, 1001, 0, 0, 0, false, 0, 0, 0).showOfflineMark == OfflineBookManager.isOffline("1001"));
        page.findViewById(R.id.novel_download_all).performClick();
        // The click sets downloadingBookId right away, before any chapter has arrived.
        assertEquals("1001", OfflineBookManager.downloadingBookId);
        await(() -> OfflineBookManager.isOffline("1001"));
        // A second of looper time lets the completion callbacks run. They clear downloadingBookId
        // and write the done text into the state view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(OfflineBookManager.downloadingBookId);
        assertTrue(new NovelBookShelfItemInfo(null, "t", null, null, null, false, 1001, 0, 0, 0, false, 0, 0, 0).showOfflineMark);
        assertEquals(page.getString(R.string.novel_download_done, "1001"),
                ((android.widget.TextView) page.findViewById(R.id.novel_download_state)).getText().toString());
    }
}
