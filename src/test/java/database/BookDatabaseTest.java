/*
 * Checks the BookDatabase singleton on shelf rows, read positions, status flags, download extra
 * info and file reading. Every test uses the one shared instance. So each uses its own ids so that
 * rows one test writes cannot affect the others.
 */
package database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.download.BookInfo;
import model.NovelBook;
import records.BookRecord;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BookDatabaseTest {
    private final BookDatabase db = BookDatabase.getInstance();

    private static NovelBook book(long id, String title, int status) {
        NovelBook b = new NovelBook();
        b.id = id;
        b.title = title;
        b.status = status;
        return b;
    }

    @Test
    public void shelfRowsKeepProgressAcrossRewrites() {
        // insertBook accepts either id or gid: book 7 is keyed by id and reported back with gid 7,
        // while card book 8 sets only gid and name.
        db.insertBook(book(7, "Seven", 1));
        NovelBook b = new NovelBook();
        b.gid = 8; // a card book carries only gid
        b.name = "Eight";
        db.insertBook(b);
        assertEquals("Seven", db.getBook(7).name);
        assertEquals(7, db.getBook(7, true).gid);
        // The true flag limits getBook to shelf rows, so the card book is hidden there; queryBook
        // still finds it by string id and maps its name to title.
        assertNull("not on the shelf", db.getBook(8, true));
        assertEquals("Eight", db.queryBook("8").title);
        // A non-numeric id yields null rather than a parse exception.
        assertNull(db.queryBook("not-a-number"));
        assertNull(db.getBook(9));

        // Rewriting book 7 with insertBook replaces the name but keeps the current chapter, read
        // time and read position saved before it.
        db.saveReadPosition(7, "pos:120", "c3");
        db.insertBook(book(7, "Seven v2", 1));
        NovelBook again = db.getBook(7);
        assertEquals("Seven v2", again.name);
        assertEquals("c3", again.currentChapterId);
        assertTrue(again.readTime > 0);
        assertEquals("pos:120", db.getReadPosition(7));

        // getCurrentOffset prefers the read position stored for bookId and falls back to the
        // object's own offset when the database has none, as for book 9.
        BookInfo info = new BookInfo();
        info.offset = "fallback";
        info.bookId = "7";
        assertEquals("pos:120", info.getCurrentOffset());
        info.bookId = "9";
        assertEquals("fallback", info.getCurrentOffset());
    }

    @Test
    public void statusAndLowDbFollowTheRow() {
        assertNull(db.getBookStatus(99));
        assertNull(db.getBookRecord(99));
        assertFalse(db.isInLowDb(null));
        // Setting the download flag on an unknown id creates a row that has status but is not on
        // the shelf, which needsRefresh reports.
        db.setDownloadFlag(true, 99L);
        assertTrue(db.getBookStatus(99).downloaded);
        assertEquals(0, db.getBookStatus(99).buyStatus);
        BookRecord record = db.getBookRecord(99);
        assertTrue("kept but not on the shelf", db.needsRefresh(record));
        db.insertBook(book(99, "Shelf", 1));
        // Once shelved, the record leaves the low db, and the download flag set earlier survives
        // the rewrite.
        assertFalse(db.isInLowDb(db.getBookRecord(99)));
        assertTrue("flag survives the rewrite", db.getBookStatus(99).downloaded);
        db.setDownloadFlag(false, 99L);
        assertFalse(db.getBookStatus(99).downloaded);
        assertNull(db.getPrice(99));
    }

    @Test
    public void downloadExtraInfoRoundTrips() {
        long id = db.insertDownload(5, "/text?gid=5", null);
        assertTrue(id > 0);
        assertNull(db.getExtraInfo(id));
        db.setExtraInfo(id, "{\"segment_status\":1}");
        assertEquals("{\"segment_status\":1}", db.getExtraInfo(id));
        // Setting extra info for an id that has no download row still stores it, so reading it
        // back works.
        db.setExtraInfo(4242L, "made");
        assertEquals("made", db.getExtraInfo(4242L));
        assertNull(db.getExtraInfo(null));
        assertEquals("", db.readFileContent("/no/such/file"));
    }
}
