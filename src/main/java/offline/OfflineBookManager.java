/*
 * Answers offline availability from the book database's status record; downloadingBookId is a
 * plain static with no locking.
 */
package offline;

import purchase.BookStatus;
import database.BookDatabase;

/** Which books are downloaded for offline reading (the book database says), and which one is downloading now. */
public final class OfflineBookManager {
    public static String downloadingBookId;

    public static boolean isOffline(String gid) {
        // gid must be numeric, since Long.parseLong throws NumberFormatException otherwise; a
        // missing status record means not offline.
        BookStatus status = BookDatabase.getInstance().getBookStatus(Long.parseLong(gid));
        return status != null && status.downloaded;
    }
}
