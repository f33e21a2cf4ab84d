/*
 * All shared state is static and used from worker threads; each map is locked on itself, and the
 * singleton instance adds no state. Every download runs on its own thread, and load consumes the
 * pending diff for its gid, so a second load for the same gid with no new diff returns without
 * doing anything. Once the request step is reached, the gid leaves diffInfoMap whether the
 * download succeeds or fails.
 */
package story.story.core.download;

import android.content.ContentValues;
import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.AppContext;
import database.BookDatabase;
import model.Book;
import model.BookChapter;
import novel.reader.ChapterDiffInfo;
import novel.reader.ChapterRange;
import novel.reader.ConfigUtils;
import novel.reader.FileUtils;
import nt.RequestTask;

/**
 * Offline book downloads: the gids whose directory is being fetched, the chapter diffs per gid, and the ranged
 * text download that writes each added or updated chapter to <book cache dir>/<sub dir>/<cid>.txt.
 */
public final class DownloadState {
    public static boolean debug = AppContext.DEBUG;
    public static String tag = "DownloadState";
    public static final Object downloadingLock = new Object();
    public static final Set<Long> downloadingGids = new HashSet<>();
    public static final Map<Long, ChapterDiffInfo> diffInfoMap = new HashMap<>();
    public static final Map<Long, ChapterDiffInfo> pendingDiffInfoMap = new HashMap<>();
    private static DownloadState instance;

    /**
     * Created lazily under the class lock, so concurrent first calls get the same instance.
     */
    public static synchronized DownloadState getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadState();
        }
        return instance;
    }

    /** Starts the download of url (a path on the novel server when relative) on a background thread. */
    public void download(String url, String contentDisposition, String mimeType, ContentValues values) {
        // Returns at once; the work and any failure happen on the new thread, which logs errors
        // instead of reporting them to the caller.
        new Thread(() -> load(url, values), "NovelTextDownload").start();
    }

    /** Stores the download's extra_info, GETs the text with values' key_range and splits it by the pending diff. */
    public void load(String url, ContentValues values) {
        Long gid = values.getAsLong("gid");
        Long downloadId = values.getAsLong("key_download_id");
        // The extra info is stored before the diff check, so it is saved even when no pending diff
        // exists and nothing is fetched.
        if (downloadId != null) {
            BookDatabase.getInstance().setExtraInfo(downloadId, values.getAsString("extra_info"));
        }
        ChapterDiffInfo diff;
        // remove reads and consumes the diff under the map's lock, so two loads for the same gid
        // cannot both get it.
        synchronized (pendingDiffInfoMap) {
            diff = pendingDiffInfoMap.remove(gid);
        }
        // The book is looked up by the cache directory value, not by gid.
        Book book = ConfigUtils.bookCache.get(values.getAsLong("key_cache_directory"));
        // With no diff or no cached book there is nothing to split the body by, so no request is
        // made. The finally block is not reached, so diffInfoMap keeps its entry.
        if (diff == null || book == null) {
            return;
        }
        try {
            // A url that starts with http is used as it is; anything else is appended to
            // RequestTask.baseUrl.
            HttpURLConnection conn = (HttpURLConnection) new URL(url.startsWith("http") ? url : RequestTask.baseUrl + url)
                    .openConnection();
            // key_range must ask for the same ranges as diff.mergeList, in the same order, because
            // the body is cut by those ranges.
            conn.setRequestProperty("Range", values.getAsString("key_range"));
            byte[] body;
            try (InputStream in = conn.getInputStream()) {
                // The whole body is held in memory before any file is written.
                body = in.readAllBytes();
            }
            // The answer holds the asked ranges one after another, in the order of mergeList.
            Map<String, BookChapter> chapters = new HashMap<>();
            for (BookChapter c : book.getChapters()) {
                chapters.put(c.getCid(), c);
            }
            // pos is the offset in body where the current range's bytes begin.
            int pos = 0;
            for (ChapterRange range : diff.mergeList) {
                for (String cid : range.cidList) {
                    BookChapter c = chapters.get(cid);
                    File file = chapterFile(gid, cid);
                    file.getParentFile().mkdirs();
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        // Example: with ranges 100..199 then 500..549, a chapter at 120..139 is
                        // written from body offset 0+120-100 = 20, and is 20 bytes long. pos then
                        // becomes 100, so a chapter at 510..549 starts at 100+510-500 = 110 and is
                        // 40 bytes long. Chapter start and end are inclusive.
                        out.write(body, pos + c.getStart() - range.start, c.getEnd() - c.getStart() + 1);
                    }
                }
                // Advances by the inclusive length of the range; for example, 100..199 adds 100.
                pos += range.end - range.start + 1;
            }
            // Deletions run only after every write has succeeded; a failed write skips them and
            // also skips the directory update.
            for (String cid : diff.deleteList) {
                chapterFile(gid, cid).delete();
            }
            // The stored directory is the base of the next diff.
            ConfigUtils.updateBookInfo(String.valueOf(gid), "", null, book, 0, book.isComplete(), book.getName());
        } catch (Exception e) {
            Log.e(tag, "download " + gid, e);
        } finally {
            synchronized (diffInfoMap) {
                // Locked on the map itself, the same way pendingDiffInfoMap is locked above.
                diffInfoMap.remove(gid);
            }
        }
    }

    public static File chapterFile(long gid, String cid) {
        // Writing and deleting both build the path here, so the sub directory derived from the cid
        // is always the same for a given chapter.
        return new File(FileUtils.getBookCacheDir(gid) + File.separator + FileUtils.getNewChapterSubDirID(cid), cid + ".txt");
    }
}
