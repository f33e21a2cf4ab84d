/*
 * Robolectric tests of ReaderManager: opening the full and lite readers through a recording host,
 * settings and code mapping, chapter lookup around a page, bookmark file selection, and event and
 * by-name API dispatch. The static host(), book() and open() helpers are also used by other test
 * classes. setUp resets the statics that init and the holder rely on, so each test starts clean.
 */
package app.download;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import app.AppContext;

import com.baidu.searchbox.reader.litereader.view.LiteReaderActivity;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.fbreader.Paths;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import chapter.ChapterMark;
import core.AppHolder;
import novel.reader.core.controller.ReaderController;

@RunWith(RobolectricTestRunner.class)
public class ReaderManagerTest {
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Static and shared across test classes; each entry is the method name followed by its
     * arguments, and host() clears it.
     */
    public static final List<Object[]> hostCalls = new ArrayList<>();
    ReaderManager rm;

    /** The host app's part: a ReaderHost that records its calls. */
    public static ReaderHost host() {
        hostCalls.clear();
        // The proxy records every call and returns null for all of them.
        return (ReaderHost) Proxy.newProxyInstance(ReaderHost.class.getClassLoader(), new Class[]{ReaderHost.class},
                (p, m, a) -> {
                    List<Object> call = new ArrayList<>();
                    call.add(m.getName());
                    if (a != null) for (Object o : a) call.add(o);
                    hostCalls.add(call.toArray());
                    return null;
                });
    }

    public static BookInfo book(String id, int type) {
        BookInfo b = new BookInfo();
        b.bookId = id;
        b.type = type;
        // The title in extraJson is what getBookInfo later reports, e.g. "Book 42".
        b.extraJson = "{\"title\":\"Book " + id + "\"}";
        return b;
    }

    /** Opens the book through the host, as the host app would start it. */
    public static ReaderController open(BookInfo b) {
        ReaderManager rm = ReaderManager.init(RuntimeEnvironment.getApplication());
        rm.openBookInReader(RuntimeEnvironment.getApplication(), b, true);
        // Index 2 is the intent, after the method name and the context, so the last recorded call
        // must be startReaderActivity.
        Intent i = (Intent) hostCalls.get(hostCalls.size() - 1)[2];
        // Creating the activity from that intent is what brings the controller up.
        return Robolectric.buildActivity(FBReader.class, i).setup().get().controller;
    }

    @Before
    public void setUp() {
        // The static context and holder are cleared before init so a new manager is built, and the
        // sink, listener and holder fields are nulled since earlier tests may have set them.
        ReaderManager.appContext = null;
        AppHolder.instance = null;
        rm = ReaderManager.init(app);
        rm.appHolder = null;
        rm.eventSink = rm.eventListener = null;
        rm.readerHost = host();
        AppContext.init(app);
    }

    @Test
    public void openBookInReaderStartsReaderThatBecomesTheHolder() {
        // Defaults before any book is open: page-turn mode 2, font level 6, current page -1.
        assertEquals(2, rm.getPageTurnMode());
        assertEquals(6, rm.getFontSizeLevel());
        assertEquals(-1, rm.getCurrentPage());
        rm.openBookInReader(app, book("42", 0), false);
        Object[] call = hostCalls.get(0);
        Intent i = (Intent) call[2];
        assertEquals("startReaderActivity", call[0]);
        assertEquals(FBReader.class.getName(), i.getComponent().getClassName());
        assertEquals("com.baidu.searchbox.reader.action.VIEW", i.getAction());
        // readerOpening is already set once the intent reaches the host; readerOpened and the
        // holder follow only when the activity is created.
        assertTrue(rm.readerOpening);
        ReaderController c = Robolectric.buildActivity(FBReader.class, i).setup().get().controller;
        assertSame(c, AppHolder.instance);
        assertSame(c, rm.appHolder);
        assertTrue(rm.readerOpened);
        assertEquals("Book 42", rm.getBookInfo().optString("title"));
    }

    @Test
    public void openLiteReaderUsesStoredContextAndReportsItsPage() {
        rm.openLiteReader(book("7", 0), true);
        Intent i = (Intent) hostCalls.get(0)[2];
        // openLiteReader takes no context, so the host gets the stored application.
        assertSame(app, hostCalls.get(0)[1]);
        LiteReaderActivity lite = Robolectric.buildActivity(LiteReaderActivity.class, i).setup().get();
        lite.controller.navigator.index = 4;
        // The current page comes from the lite controller's navigator index.
        assertEquals(4, rm.getCurrentPage());
        rm.enableAutoSwitch(false);
        // Auto-switch is sent as a started service carrying an enable extra.
        Intent s = shadowOf(app).getNextStartedService();
        assertEquals("com.baidu.searchbox.reader.action.ENABLE_AUTO_SWITCH", s.getAction());
        assertFalse(s.getBooleanExtra("enable", true));
    }

    @Test
    public void settingsReachTheReaderAndMapCodes() {
        ReaderController c = open(book("1", 0));
        for (int mode = 0; mode < 4; mode++) {
            rm.setPageTurnMode(mode);
            assertEquals(mode, rm.getPageTurnMode());
        }
        // Out-of-range mode 9 is clamped to 3.
        rm.setPageTurnMode(9);
        assertEquals(3, rm.getPageTurnMode());
        rm.setLineSpacing(22);
        assertEquals(22, (int) c.lineSpace.getValue());
        // Spacing 5 comes back as 21, and font size 0 as the default level 6.
        rm.setLineSpacing(5);
        assertEquals(21, (int) c.lineSpace.getValue());
        rm.setFontSize(0);
        assertEquals(6, rm.getFontSizeLevel());
        rm.setFontSize(9);
        assertEquals(9, rm.getFontSizeLevel());
        rm.setScreenMode(3);
        // Screen mode 3 and layout mode 2 leave scrollMode 0 and orientationMode 2.
        rm.setLayoutMode(2);
        assertEquals(0, rm.scrollMode);
        assertEquals(2, rm.orientationMode);
        assertEquals(21, rm.getDeviceClass());
        // Volume-key paging needs both key codes 24 and 25 bound; one alone is not enough.
        c.boundKeys.add(24);
        assertFalse(rm.isVolumeKeyPaging());
        c.boundKeys.add(25);
        assertTrue(rm.isVolumeKeyPaging());
        rm.jumpToChapter(3);
        assertEquals(3, rm.getCurrentChapterIndex());
    }

    @Test
    public void findPageIndexSearchesOnlyAHundredEachSide() {
        ReaderController c = open(book("1", 0));
        List<ChapterMark> list = c.getBookModel().pageModel.chapters.chapters;
        for (int i = 0; i < 300; i++) list.add(new ChapterMark("t" + i, null, "c" + i));
        // The search covers the hundred entries on each side of 150, that is 50 to 249: both ends
        // are found, while 49 and 250 are not.
        assertEquals(249, rm.findPageIndex(150, "c249"));
        assertEquals(50, rm.findPageIndex(150, "c50"));
        assertEquals(-1, rm.findPageIndex(150, "c250"));
        assertEquals(-1, rm.findPageIndex(150, "c49"));
        // An entry with no chapter id matches on the "cid" in its JSON; one that has an id ("m")
        // is matched on the id only.
        list.set(10, new ChapterMark("t", "{\"cid\":\"j\"}", null));
        list.set(11, new ChapterMark("t", "{\"cid\":\"k\"}", "m"));
        assertEquals(10, rm.findPageIndex(0, "j"));
        assertEquals(-1, rm.findPageIndex(0, "k"));
        // A null entry at 5 makes the search from 0 miss c20 even though it lies in range.
        list.set(5, null);
        assertEquals(-1, rm.findPageIndex(0, "c20"));
    }

    @Test
    public void loadBookmarkReadsTheSwappedTypeFile() throws Exception {
        // Files are named bookId_type: type 0 reads the _1 file, types 1 and 2 read _0, other
        // types their own number, and a missing or non-JSON file gives null.
        write("42_1", "{\"chapter\":3}");
        write("42_0", "{\"chapter\":8}");
        write("42_5", "{\"chapter\":5}");
        write("43_1", "not json");
        assertEquals(3, rm.loadBookmark(book("42", 0)).data.chapter);
        assertEquals(8, rm.loadBookmark(book("42", 1)).data.chapter);
        assertEquals(8, rm.loadBookmark(book("42", 2)).data.chapter);
        assertEquals(5, rm.loadBookmark(book("42", 5)).data.chapter);
        assertNull(rm.loadBookmark(book("42", 3)));
        assertNull(rm.loadBookmark(book("43", 0)));
    }

    void write(String name, String text) throws Exception {
        // Bookmarks live as <name>.bookmark in the reader's cache directory.
        try (FileWriter w = new FileWriter(new File(Paths.cacheDirectory(), name + ".bookmark"))) {
            w.write(text);
        }
    }

    @Test
    public void eventsGoToTheirListenersAndReaderApiIsCalledByName() throws Exception {
        List<String> got = new ArrayList<>();
        // With no sink or listener set yet, sending must not throw.
        rm.sendEvent(1, 0);
        rm.eventSink = (id, status, args) -> got.add("sink " + id + " " + status + " " + args.length);
        rm.eventListener = (id, status, args) -> got.add("listener " + id + " " + status);
        rm.sendEvent(5, 0, "a", "b");
        rm.postEvent(6, 1);
        // sendEvent goes to eventSink with its extra args, postEvent to eventListener.
        assertEquals("[sink 5 0 2, listener 6 1]", got.toString());

        ReaderController c = open(book("1", 0));
        c.getBookModel().pageModel.chapters.chapters.add(new ChapterMark("One", null, "c1"));
        assertEquals(Boolean.FALSE, rm.callReaderApi("isPayPreviewShowing"));
        assertEquals("c1", ((NovelItem) rm.callReaderApi("GETCURRENTCHAPTER")).id);
        File f = new File(app.getCacheDir(), "gbk.txt");
        java.nio.file.Files.write(f.toPath(), "中文小说".getBytes("GB18030"));
        // Bytes written in GB18030 are detected as that charset.
        assertEquals("GB18030", rm.callReaderApi("detectFileCharset", f.getPath()));
        // An unknown name returns null rather than throwing.
        assertNull(rm.callReaderApi("noSuchMethod"));
    }
}
