/*
 * Resolves where downloaded books live under the app's files directory: the current book directory
 * (which getNewFormatDir and getPath also return), an older download directory, and a 0 to 99
 * bucket per chapter id. It also deletes directory trees and counts downloaded chapters.
 */
package novel.reader;

import android.util.Log;

import java.io.File;
import java.util.List;

import app.AppContext;
import model.BookChapter;

/** Where downloaded (offline) chapter files live, plus a file-layer log. */
public final class FileUtils {
    public static void log(String tag, String method, String msg) {
        Log.d(tag, method + ": " + msg);
    }

    /** filesDir/novel/offline/&lt;gid&gt;: a downloaded book, one file per chapter in sub dirs. */
    public static String getBookCacheDir(long gid) {
        return new File(AppContext.getContext().getFilesDir(), "novel/offline/" + gid).getPath();
    }

    public static String getNewFormatDir(long gid) {
        return getBookCacheDir(gid);
    }

    public static String getPath(long gid) {
        return getBookCacheDir(gid);
    }

    /** Deletes a file or a whole directory tree. */
    public static void delete(File file) {
        // Children are deleted first because a directory cannot be removed while it still holds
        // files; listFiles gives null for a plain file, which ends the recursion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** Chapters the catalog holds as downloaded: those with a text range. */
    public static int countOfflineChapters(List<BookChapter> chapters) {
        int n = 0;
        for (BookChapter c : chapters) {
            // Null entries are skipped, and an entry whose end equals its start counts as not
            // downloaded; an empty list gives 0.
            if (c != null && c.getEnd() > c.getStart()) {
                n++;
            }
        }
        return n;
    }

    public static String getLegacyFormatDir(long gid) {
        return new File(AppContext.getContext().getFilesDir(), "novel/download/" + gid).getPath();
    }

    /** Sub dir of a chapter file: its id's hash in 100 buckets, e.g. "7". */
    public static String getNewChapterSubDirID(String chapterId) {
        // Masking the sign bit keeps the remainder in 0..99. For example, a hashCode of -1 becomes
        // 2147483647, which gives bucket "47".
        return String.valueOf((chapterId.hashCode() & 0x7fffffff) % 100);
    }
}
