/*
 * Starts a novel directory download for the gid held in its ContentValues and works out which
 * chapter ranges must be fetched. run() stops early with no gid, when extra_info shows a recent
 * active segment status, or when the gid is already in DownloadState's shared downloadingGids set.
 * Otherwise it claims the gid and starts a DownloadTask with a DownloadCallback. setDownloadInfo
 * diffs the new catalog against the cached one into a ChapterDiffInfo, turns its merged ranges
 * into a bytes= range string and writes that and the book's fields into values. Messages to the UI
 * go through the handler.
 */
package novel.reader;

import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.story.NovelCoreDownloadStoryReceiver;
import com.example.novelaarmerge.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.Book;
import model.BookChapter;
import database.BookDatabase;
import downloadtask.DownloadTask;
import org.json.JSONException;
import org.json.JSONObject;

import story.story.core.download.DownloadState;
import en.NovelRuntime;

public final class DownloadDirectoryRunnable implements Runnable {
    public Context context;
    public ContentValues values;

    public DownloadDirectoryRunnable(Context context, ContentValues values) {
        this.context = context;
        this.values = values;
    }

    /**
     * These static accessors let other classes read this runnable's context, values and handler
     * and release its gid.
     */
    public static Context getContext(DownloadDirectoryRunnable runnable) {
        return runnable.context;
    }

    public static void removeTask(DownloadDirectoryRunnable runnable, Long gid) {
        runnable.removeDownloadTask(gid);
    }

    public static ContentValues getValues(DownloadDirectoryRunnable runnable) {
        return runnable.values;
    }

    public static Handler getHandler(DownloadDirectoryRunnable runnable) {
        return runnable.handler;
    }

    /**
     * Releases the gid under the same lock run() uses to claim it, so a later run for this gid can
     * proceed.
     */
    public final void removeDownloadTask(Long gid) {
        synchronized (DownloadState.downloadingLock) {
            DownloadState.downloadingGids.remove(gid);
        }
    }

    @Override
    public void run() {
        Thread.currentThread().setName(NovelRuntime.threadName("NovelDownloadDirectoryRunnable"));
        Long gid = values.getAsLong("gid");
        if (DownloadState.debug) {
            Log.d(DownloadState.tag,
                    "GrabberNovelDirectoryRunnable begin to get directory gid " + gid);
        }

        String startId = values.getAsString("key_last_cid");
        Boolean isAllDownload = values.getAsBoolean("key_download_all");
        Boolean isExistNovel = values.getAsBoolean("key_exist_story");
        Long downloadId = values.getAsLong("key_download_id");
        // Without a gid nothing can be claimed or downloaded, so the run ends here.
        if (gid == null) {
            return;
        }

        // A missing key_download_all defaults to true and is written back, so later readers of
        // values see the same choice.
        if (null == isAllDownload) {
            isAllDownload = true;
            values.put("key_download_all", isAllDownload);
        }

        // a segment status updated less than a minute ago means a download is still running
        String extraInfo = BookDatabase.getInstance().getExtraInfo(downloadId);
        boolean isExecuting = false;
        if (!TextUtils.isEmpty(extraInfo)) {
            int segmentStatus = 0;
            long statusTimestamp;
            // If either field is missing or the JSON is bad, the timestamp becomes 0, so elapsed
            // is far above a minute and the run goes on.
            try {
                JSONObject json = new JSONObject(extraInfo);
                segmentStatus = json.getInt("segment_status");
                statusTimestamp = json.getLong("status_timestamp");
            } catch (JSONException e) {
                e.printStackTrace();
                statusTimestamp = 0L;
            }
            long elapsed = System.currentTimeMillis() - statusTimestamp;
            // elapsed must lie in 0 to 60000 ms; a timestamp in the future gives a negative value
            // and does not block. Example: status 2 written 30000 ms ago stops this run.
            if (elapsed >= 0L && elapsed <= 60000L
                    && (segmentStatus == 1 || segmentStatus == 2 || segmentStatus == 3)) {
                FileUtils.log("DownloadStoryManager", "checkExistDownloadTask",
                        "novel offline download is executing now");
                isExecuting = true;
            }
        }
        if (isExecuting) {
            return;
        }

        // The check and the add sit in one synchronized block, so two threads cannot both claim
        // the same gid.
        synchronized (DownloadState.downloadingLock) {
            if (DownloadState.downloadingGids.contains(gid)) {
                return;
            }
            DownloadState.downloadingGids.add(gid);
        }
        DownloadTask task = new DownloadTask(gid);
        task.callback = new DownloadCallback(this, gid, isExistNovel, downloadId, isAllDownload);
        // A start cid is passed only for partial downloads; a full download ignores key_last_cid.
        if (!isAllDownload && !TextUtils.isEmpty(startId)) {
            task.startCid = startId;
        }
        // When the task does not start, an empty message goes to the handler and the gid is
        // released so a later attempt is not blocked.
        if (!task.start()) {
            Message msg = Message.obtain();
            handler.sendMessage(msg);
            removeDownloadTask(gid);
        }
    }

    /**
     * Although declared below run(), this field is set during construction, before the constructor
     * body, so it is ready for run() and setDownloadInfo.
     */
    public final Handler handler = new OwnerHandler(this);

    /**
     * Returns false after posting a message when there is nothing to fetch or too many ranges;
     * returns true after writing the range, book fields and extra_info into values.
     */
    public boolean setDownloadInfo(long gid, Book book) {
        // If isDownloadReady reports values not ready, waits 2000 ms once and then goes on either
        // way.
        if (!NovelCoreDownloadStoryReceiver.isDownloadReady(values)) {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        values.put("download_url", book.getDownloadUrl());
        if (!TextUtils.isEmpty(book.getNovelCard())) {
            values.put("key_novel_card", book.getNovelCard());
        }
        if (!TextUtils.isEmpty(book.getCoverUrl())) {
            values.put("key_cover_url", book.getCoverUrl());
        }
        if (!TextUtils.isEmpty(book.getCpsrc())) {
            values.put("key_cpsrc", book.getCpsrc());
        }
        values.put("key_book_free", book.getBookFree());
        // The current time is the key for this book in ConfigUtils.bookCache, and the same key is
        // written to values under key_cache_directory.
        long directoryId = System.currentTimeMillis();
        ConfigUtils.bookCache.put(directoryId, book);
        values.put("key_cache_directory", directoryId);
        List<BookChapter> newChapterList = book.getChapters();
        List<BookChapter> oldChapterList = new ArrayList<BookChapter>();
        // A missing old book or chapter list leaves the old list empty, so every ranged new
        // chapter counts as added.
        Book oldNovelItem = ConfigUtils.findBook(String.valueOf(gid));
        if (oldNovelItem != null) {
            oldChapterList = oldNovelItem.getChapters();
        }
        if (oldChapterList == null) {
            oldChapterList = new ArrayList<BookChapter>();
        }
        if (newChapterList == null) {
            newChapterList = new ArrayList<BookChapter>();
        }

        // Compares how many chapters the old catalog marks offline with the number of entries
        // inside each subfolder of the book's cache folder.
        int offlineCountInCatalog = FileUtils.countOfflineChapters(oldChapterList);
        String caceFolder = FileUtils.getBookCacheDir(gid);
        File cacheFolder = new File(caceFolder);
        int offlineCountInFile = 0;
        if (cacheFolder.exists() && cacheFolder.isDirectory()) {
            File[] chapatersFolders = cacheFolder.listFiles();
            if (chapatersFolders != null) {
                for (File chapterFolder : chapatersFolders) {
                    if (chapterFolder.exists() && chapterFolder.isDirectory()) {
                        String[] offlineChapter = chapterFolder.list();
                        if (offlineChapter != null) {
                            offlineCountInFile += offlineChapter.length;
                        }
                    }
                }
            }
        }

        // If the catalog claims more offline chapters than files on disk, the old list is cleared
        // so every chapter is treated as new, e.g. 10 in the catalog but 8 files forces a full
        // fetch.
        if (offlineCountInCatalog > offlineCountInFile) {
            String msg = "offlineCountInCatalog=" + offlineCountInCatalog
                    + ",offlineCountInFile=" + offlineCountInFile;
            FileUtils.log("DownloadStoryManager", "setDownloadInfo", msg);
            oldChapterList.clear();
        }

        FileUtils.log("DownloadStoryManager", "setDownloadInfo",
                "newChapterList " + newChapterList.size() + " " + "oldChapterList "
                        + oldChapterList.size());
        ChapterDiffInfo downloadRangeInfo = new ChapterDiffInfo();
        Map<String, BookChapter> oldMap = new HashMap<String, BookChapter>();
        // Old chapters are indexed by cid and each match is removed below, so what remains
        // afterwards is chapters absent from the new catalog.
        for (BookChapter chapter : oldChapterList) {
            oldMap.put(chapter.getCid(), chapter);
        }
        for (BookChapter newChapter : newChapterList) {
            // A chapter whose start and end are both 0 has no range and is skipped.
            if (newChapter.getStart() == 0 && newChapter.getEnd() == 0) {
                continue;
            }
            BookChapter oldChapter = oldMap.remove(newChapter.getCid());
            // New cid, or an old entry with no range, means added; same cid with a different
            // version means updated; same version means no change. Added and updated chapters both
            // feed the merged ranges in catalog order.
            if (oldChapter == null || (oldChapter.getStart() == 0 && oldChapter.getEnd() == 0)) {
                downloadRangeInfo.addList.put(newChapter.getCid(),
                        new IntPair(newChapter.getStart(), newChapter.getEnd()));
                downloadRangeInfo.appendChapter(newChapter);
            } else if (oldChapter.getVersion() != newChapter.getVersion()) {
                downloadRangeInfo.updateList.put(newChapter.getCid(),
                        new IntPair(newChapter.getStart(), newChapter.getEnd()));
                downloadRangeInfo.appendChapter(newChapter);
            }
        }
        if (!oldMap.isEmpty()) {
            for (BookChapter oldChapter : oldMap.values()) {
                // Leftover old chapters with a real range are listed as deleted.
                if (oldChapter.getStart() == 0 && oldChapter.getEnd() == 0) {
                    continue;
                }
                downloadRangeInfo.deleteList.add(oldChapter.getCid());
            }
        }

        // No ranges posts the no-update string as message 0 and returns false; more than 450
        // ranges posts the exception string and also returns false.
        if (downloadRangeInfo.mergeList.size() <= 0) {
            handler.obtainMessage(0, context.getResources()
                    .getString(R.string.novel_chapter_no_update)).sendToTarget();
            FileUtils.log("DownloadStoryManager", "setDownloadInfo",
                    "NovelDiffInfo is null or empty");
            return false;
        } else if (downloadRangeInfo.mergeList.size() > 450) {
            handler.obtainMessage(0, context.getResources()
                    .getString(R.string.novel_chapter_exception)).sendToTarget();
            return false;
        }

        // Ranges 0-99 and 200-299 give bytes=0-99,200-299, the trailing comma being removed; a
        // range with negative start or end below start adds only a comma.
        StringBuilder downloadRange = new StringBuilder("bytes=");
        for (ChapterRange range : downloadRangeInfo.mergeList) {
            if (range.start >= 0 && range.end >= range.start) {
                downloadRange.append(range.start).append('-').append(range.end);
            }
            downloadRange.append(",");
        }
        downloadRange.deleteCharAt(downloadRange.length() - 1);
        // The same ChapterDiffInfo goes into both maps under the gid, each map locked on itself
        // while written.
        synchronized (DownloadState.diffInfoMap) {
            DownloadState.diffInfoMap.put(values.getAsLong("gid"), downloadRangeInfo);
        }
        synchronized (DownloadState.pendingDiffInfoMap) {
            DownloadState.pendingDiffInfoMap.put(values.getAsLong("gid"), downloadRangeInfo);
        }
        values.put("key_range", downloadRange.toString());

        FileUtils.log("DownloadStoryManager", "setDownloadInfo", "Diff RANGE  info: "
                + downloadRange.toString());

        FileUtils.log(
                "DownloadStoryManager",
                "setDownloadInfo",
                " novel diff addList size " + downloadRangeInfo.addList.size()
                        + " updateList Size " + downloadRangeInfo.updateList.size()
                        + " deleteList size " + downloadRangeInfo.deleteList.size()
                        + " mergeList size " + downloadRangeInfo.mergeList.size());

        // Writes segment status 1 with the current time, which run() treats as active for the next
        // 60000 ms; if building the JSON fails, extra_info is set empty and true is still
        // returned.
        long currentTime = System.currentTimeMillis();
        JSONObject json = new JSONObject();
        try {
            json.put("segment_status", 1);
            json.put("status_timestamp", currentTime);
        } catch (JSONException e) {
            e.printStackTrace();
            values.put("extra_info", "");
            return true;
        }
        values.put("extra_info", json.toString());
        return true;
    }

}
