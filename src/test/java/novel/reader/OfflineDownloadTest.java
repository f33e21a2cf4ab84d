/*
 * Runs the offline download flow against a local NovelServer: the download broadcast,
 * DownloadDirectoryRunnable's diff of a fresh directory against the stored one, and the byte
 * ranges it requests. Also covers the segment-status check that decides whether a download is
 * already running, and deletion of a book's files. Every runnable registers a gid in
 * DownloadState.downloadingGids while it downloads and releases it when done, so setUp empties
 * that set and points RequestTask at the server. tearDown stops the server and clears the base
 * URL.
 */
package novel.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;

import com.baidu.searchbox.discovery.novel.ReaderJoinTest;
import com.baidu.searchbox.story.NovelCoreDownloadStoryReceiver;
import com.baidu.searchbox.story.NovelCoreReaderManagerCallbackImpl;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.ref.Reference;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import app.AppContext;
import app.download.ReaderManager;
import database.BookDatabase;
import model.Book;
import model.BookChapter;
import novel.reader.core.controller.ReaderController;
import novelserver.NovelServer;
import nt.RequestTask;
import story.story.core.download.DownloadState;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class OfflineDownloadTest {
    private NovelServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        AppContext.init(app);
        server = NovelServer.start();
        RequestTask.setBaseUrl(server.baseUrl());
        DownloadState.downloadingGids.clear();
    }

    @After
    public void tearDown() {
        server.stop();
        RequestTask.setBaseUrl(null);
    }

    /**
     * Polls done up to 250 times, idling the main looper and sleeping 20 ms between checks, about
     * five seconds in all. The assignment inside the loop condition keeps the last result for the
     * final assertion; PrefsRewardTest reuses this helper.
     */
    public static void await(BooleanSupplier done) throws Exception {
        boolean ok = false;
        for (int i = 0; i < 250 && !(ok = done.getAsBoolean()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(ok);
    }

    /**
     * Builds the chapter through fromJson so its fields are set the same way a parsed directory
     * sets them.
     */
    static BookChapter chapter(String cid, int start, int end, int version) throws Exception {
        return BookChapter.fromJson(new JSONObject().put("cid", cid).put("start", start).put("end", end).put("version", version));
    }

    static Book book(BookChapter... chapters) throws Exception {
        JSONArray arr = new JSONArray();
        for (BookChapter c : chapters) {
            arr.put(c.toJson());
        }
        return Book.fromJson(new JSONObject().put("download_url", "/download/text?gid=7").put("chapters", arr));
    }

    /**
     * The runnable takes the gid and download row id from these values and writes key_range and
     * extra_info back into them, where the tests read the results.
     */
    private ContentValues values(long gid, long downloadId) {
        ContentValues v = new ContentValues();
        v.put("gid", gid);
        v.put("key_download_id", downloadId);
        return v;
    }

    @Test
    public void downloadedChapterOpensWithItsTextAndAnUnreadableOneIsReadOnline() throws Exception {
        // key_exist_story makes the receiver download book 1001. The test waits until a chapter
        // file and the stored directory both exist, then expects the download flag set and the gid
        // released.
        app.sendBroadcast(new Intent(NovelCoreDownloadStoryReceiver.ACTION).setPackage(app.getPackageName())
                .putExtra("gid", 1001L).putExtra("key_exist_story", true));
        await(() -> DownloadState.chapterFile(1001, "c3").exists() && ConfigUtils.findBook("1001") != null);
        assertTrue(BookDatabase.getInstance().getBookStatus(1001).downloaded);
        assertTrue(DownloadState.downloadingGids.isEmpty());

        // Same directory again: nothing differs, so the handler toasts "no update".
        DownloadDirectoryRunnable again = new DownloadDirectoryRunnable(app, values(1001, BookDatabase.getInstance().insertDownload(1001, null, null)));
        again.run();
        await(() -> app.getString(com.example.novelaarmerge.R.string.novel_chapter_no_update).equals(ShadowToast.getTextOfLatestToast()));
        Reference.reachabilityFence(again); // its handler drops messages once the runnable is gone

        Files.write(DownloadState.chapterFile(1001, "c1").toPath(), "第一章 出山\n".getBytes("UTF-8")); // not in the key's encoding
        com.baidu.searchbox.discovery.novel.ReaderJoinTest.resetReader();
        // The reader is opened at chapter index 1, whose downloaded text comes back with an extra
        // CRLF line.
        ReaderController shown = ReaderJoinTest.openFromDetail(server, new NovelCoreReaderManagerCallbackImpl(app), 1).get().controller;
        try {
            await(() -> shown.shownChapter != null);
            assertEquals("第二章 渡河\n河水很急，他找到了一条船。\n\r\n", shown.shownChapter.content);
            // Chapter 0's file now holds text the key cannot decode, so jumping to it must show
            // the server's online text instead.
            ReaderManager.init(app).jumpToChapter(0);
            await(() -> shown.shownChapter.content.contains("The ferry left at dawn."));
        } finally {
            ReaderJoinTest.closeReader();
        }
    }

    @Test
    public void failedDirectoryReleasesTheGidAndToastsNetError() throws Exception {
        // The directory request for gid 4040 fails, so the runnable must release the gid and toast
        // the network error.
        DownloadDirectoryRunnable failed = new DownloadDirectoryRunnable(app, values(4040, BookDatabase.getInstance().insertDownload(4040, null, null)));
        failed.run();
        await(() -> DownloadState.downloadingGids.isEmpty());
        await(() -> app.getString(com.example.novelaarmerge.R.string.novel_net_error).equals(ShadowToast.getTextOfLatestToast()));
        Reference.reachabilityFence(failed);
    }

    /**
     * Inserts a download row for gid 4041 whose extra info holds the given segment_status, stamped
     * age milliseconds ago. It runs the runnable and reports whether it registered the gid, that
     * is, started a new download. It then waits for that download to finish and drains the looper,
     * so nothing carries over into the next call.
     */
    private boolean registers(int status, long age) throws Exception {
        long timestamp = System.currentTimeMillis() - age;
        long id = BookDatabase.getInstance().insertDownload(4041, null,
                "{\"segment_status\":" + status + ",\"status_timestamp\":" + timestamp + "}");
        DownloadState.downloadingGids.clear();
        DownloadDirectoryRunnable runnable = new DownloadDirectoryRunnable(app, values(4041, id));
        runnable.run();
        boolean registered = DownloadState.downloadingGids.contains(4041L);
        await(() -> !DownloadState.downloadingGids.contains(4041L)); // the started download ends within this test
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        Reference.reachabilityFence(runnable);
        return registered;
    }

    @Test
    public void segmentStatusSetWithinSixtySecondsMeansStillRunning() throws Exception {
        // A nonzero status stamped within the last 60 s means a run is in progress and nothing is
        // registered: status 1 just now and status 3 at 50 s. Status 2 at 70 s is stale, status 0
        // never blocks, and a timestamp 5 s in the future is not counted as recent, so those three
        // register.
        assertFalse(registers(1, 0));
        assertFalse(registers(3, 50000));
        assertTrue(registers(2, 70000));
        assertTrue(registers(0, 0));
        assertTrue(registers(1, -5000));
    }

    @Test
    public void contiguousChaptersMergeIntoOneRange() throws Exception {
        // A chapter joins the previous range only when it starts right after that range ends. So a
        // 0-99 and b 100-199 form one range ending at 199, and c at 250 opens a second. d at 290
        // overlaps c's 250-299, yet still opens a third range starting at 290.
        ChapterDiffInfo diff = new ChapterDiffInfo();
        diff.appendChapter(chapter("a", 0, 99, 1));
        diff.appendChapter(chapter("b", 100, 199, 1));
        diff.appendChapter(chapter("c", 250, 299, 1));
        diff.appendChapter(chapter("d", 290, 310, 1));
        assertEquals(3, diff.mergeList.size());
        assertEquals("[a, b]", diff.mergeList.get(0).cidList.toString());
        assertEquals(199, diff.mergeList.get(0).end);
        assertEquals(290, diff.mergeList.get(2).start);
    }

    @Test
    public void diffAgainstStoredDirectoryBuildsRangesAndDropsOldListWithoutFiles() throws Exception {
        // The stored directory has a, b and x. The fresh one keeps a, raises b's version, adds c,
        // drops x, and adds z with an empty 0-0 range.
        ConfigUtils.writeDirectory(book(chapter("a", 0, 99, 1), chapter("b", 100, 199, 1), chapter("x", 200, 249, 1)), "7");
        Book fresh = book(chapter("a", 0, 99, 1), chapter("b", 100, 199, 2), chapter("c", 300, 399, 1), chapter("z", 0, 0, 1));
        DownloadDirectoryRunnable runnable = new DownloadDirectoryRunnable(app, values(7, 1));
        // No chapter files: the old list is dropped and every ranged chapter is added.
        assertTrue(runnable.setDownloadInfo(7, fresh));
        // With the old list ignored, a, b and c are added and their ranges 0-99, 100-199 and
        // 300-399 merge into two byte ranges, while z is not counted. segment_status 1 is written
        // into extra_info for the run.
        assertEquals("bytes=0-199,300-399", runnable.values.getAsString("key_range"));
        assertEquals(3, DownloadState.diffInfoMap.get(7L).addList.size());
        assertEquals(1, new JSONObject(runnable.values.getAsString("extra_info")).getInt("segment_status"));

        // Once files exist for the stored chapters, only c is added, b is updated for its higher
        // version, x is marked for deletion and a is unchanged, so the request shrinks to b's and
        // c's ranges.
        for (String cid : new String[] {"a", "b", "x"}) {
            File f = DownloadState.chapterFile(7, cid);
            f.getParentFile().mkdirs();
            f.createNewFile();
        }
        assertTrue(runnable.setDownloadInfo(7, fresh));
        ChapterDiffInfo diff = DownloadState.diffInfoMap.get(7L);
        assertEquals("[c]", diff.addList.keySet().toString());
        assertEquals("[b]", diff.updateList.keySet().toString());
        assertEquals("[x]", diff.deleteList.toString());
        assertEquals("bytes=100-199,300-399", runnable.values.getAsString("key_range"));
    }

    @Test
    public void moreThan450RangesIsRefused() throws Exception {
        // Chapter i spans i*10+1 to i*10+5 and the next starts at i*10+11, so no two merge. The
        // 451 ranges exceed 450, making setDownloadInfo return false and toast the chapter
        // exception.
        BookChapter[] chapters = new BookChapter[451];
        for (int i = 0; i < chapters.length; i++) {
            chapters[i] = chapter("c" + i, i * 10 + 1, i * 10 + 5, 1);
        }
        DownloadDirectoryRunnable runnable = new DownloadDirectoryRunnable(app, values(8, 1));
        assertFalse(runnable.setDownloadInfo(8, book(chapters)));
        await(() -> app.getString(com.example.novelaarmerge.R.string.novel_chapter_exception).equals(ShadowToast.getTextOfLatestToast()));
        Reference.reachabilityFence(runnable);
    }

    @Test
    public void fileDeleteTaskRemovesTheBooksOfflineFiles() throws Exception {
        File f = DownloadState.chapterFile(9, "a");
        f.getParentFile().mkdirs();
        f.createNewFile();
        // The task removes the book's whole directory from FileUtils.getPath, not just the chapter
        // file.
        new FileDeleteTask(9).run();
        assertFalse(new File(FileUtils.getPath(9)).exists());
    }
}
