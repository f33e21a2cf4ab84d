/*
 * Answers per-book lookups from string sets stored in one private preferences file, and builds
 * per-chapter file paths under the app's files directory.
 */
package ym;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.util.Collections;

import app.AppContext;

/** Per-book policy kept in the "novel_book_policy" preferences: legally blocked books, pay-exempt books, chapter files. */
public final class BookPolicy {
    static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences("novel_book_policy", Context.MODE_PRIVATE);
    }

    public static boolean isBlocked(String bookId) {
        // A missing set reads as empty, so an unknown book is never blocked.
        return prefs().getStringSet("blocked", Collections.<String>emptySet()).contains(bookId);
    }

    public static boolean isPayExempt(String bookId) {
        return prefs().getStringSet("pay_exempt", Collections.<String>emptySet()).contains(bookId);
    }

    /** filesDir/novel/policy/&lt;bookId&gt;/&lt;chapterId&gt;.txt */
    public static String getChapterFile(String bookId, String chapterId) {
        // Builds the path only and creates no file or folder: book "12" and chapter "c3" give
        // <filesDir>/novel/policy/12/c3.txt.
        return new File(AppContext.getContext().getFilesDir(), "novel/policy/" + bookId + "/" + chapterId + ".txt").getPath();
    }
}
