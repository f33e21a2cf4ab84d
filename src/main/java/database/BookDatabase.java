/*
 * SQLite store "novel_books.db" with a books table keyed by gid and a downloads table keyed by an
 * autoincrement _id. Every books write goes through update, which changes the matching row and
 * inserts one when none matched, so insertBook, saveReadPosition and setDownloadFlag all create
 * rows on demand. Reads map columns back into NovelBook, BookStatus or BookRecord and return null
 * when the row is absent. getInstance keeps one helper per application context.
 */
package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.AppContext;
import model.NovelBook;
import novel.reader.NovelPrefs;
import purchase.BookStatus;
import records.BookRecord;

/** The local book database (shelf rows, reading progress, purchase state, offline downloads) on SQLite. */
public class BookDatabase extends SQLiteOpenHelper {
    /**
     * books() reads these by index, from 0 = gid to 11 = status, so adding or moving a name means
     * moving those indices too. read_position, buy_status, price and downloaded are left out and
     * read by their own queries.
     */
    private static final String[] BOOK_COLUMNS = {"gid", "name", "author", "cover_url", "file_path", "book_key", "extra_info",
            "current_chapter_id", "read_time", "update_time", "state", "status"};
    /**
     * Read and replaced only inside the synchronized getInstance.
     */
    private static BookDatabase sInstance;
    private final Context context;

    BookDatabase(Context context) {
        super(context, "novel_books.db", null, 1);
        this.context = context;
    }

    /** The database of the running application (a new application gets its own). */
    public static synchronized BookDatabase getInstance() {
        Context app = AppContext.getContext();
        // The context is compared by identity. A different context object closes the old helper
        // and opens a new one on the same file.
        if (sInstance == null || sInstance.context != app) {
            if (sInstance != null) {
                sInstance.close();
            }
            sInstance = new BookDatabase(app);
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Columns not set by an insert take these defaults: 0 for the counters and flags, NULL for
        // the text columns.
        db.execSQL("CREATE TABLE books (gid INTEGER PRIMARY KEY, name TEXT, author TEXT, cover_url TEXT, file_path TEXT,"
                + " book_key TEXT, extra_info TEXT, current_chapter_id TEXT, read_time INTEGER DEFAULT 0,"
                + " update_time INTEGER DEFAULT 0, state INTEGER DEFAULT 0, status INTEGER DEFAULT 0, read_position TEXT,"
                + " buy_status INTEGER DEFAULT 0, price TEXT, downloaded INTEGER DEFAULT 0, shelf_order INTEGER DEFAULT 0)");
        // gid here is a plain integer with no constraint tying it to a books row.
        db.execSQL("CREATE TABLE downloads (_id INTEGER PRIMARY KEY AUTOINCREMENT, gid INTEGER, url TEXT, extra_info TEXT)");
    }

    /**
     * The schema version is 1 and this body is empty, so raising the version in the constructor
     * would leave existing tables unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Writes the book's row (key: id, else gid), keeping its purchase columns and, unless the book carries them, its progress. */
    public void insertBook(NovelBook book) {
        if (book == null) {
            return;
        }
        ContentValues v = new ContentValues();
        // name falls back to title when name is null.
        v.put("name", book.name != null ? book.name : book.title);
        v.put("author", book.author);
        v.put("cover_url", book.coverUrl);
        v.put("file_path", book.filePath);
        v.put("book_key", book.key);
        v.put("extra_info", book.extraInfo);
        // A null chapter id or a readTime of 0 is left out, so an update keeps the stored progress
        // while a fresh insert gets NULL and 0. read_position, buy_status, price and downloaded
        // never appear in these values, so insertBook never overwrites them.
        if (book.currentChapterId != null) {
            v.put("current_chapter_id", book.currentChapterId);
        }
        if (book.readTime > 0) {
            v.put("read_time", book.readTime);
        }
        v.put("update_time", book.updateTime);
        v.put("state", book.state);
        v.put("status", book.status);
        if (book.status == 1) { // a shelved book goes to the shelf's top
            // Each write of a status-1 book takes MAX+1. For example, orders 1, 2 and 5 give 6,
            // and on an empty table IFNULL makes it 1. Writing the same shelved book again
            // renumbers it.
            v.put("shelf_order", DatabaseUtils.longForQuery(getReadableDatabase(), "SELECT IFNULL(MAX(shelf_order), 0) + 1 FROM books", null));
        }
        // id wins when nonzero. For example, id 0 with gid 42 writes row 42.
        update(book.id != 0 ? book.id : book.gid, v);
    }

    public NovelBook getBook(long gid) {
        return getBook(gid, false);
    }

    /** The book's row, or null; with onShelfOnly only a book on the shelf (status 1). */
    public NovelBook getBook(long gid, boolean onShelfOnly) {
        // gid is the primary key, so the list holds at most one row.
        List<NovelBook> books = books(onShelfOnly ? "gid = ? AND status = 1" : "gid = ?", new String[]{String.valueOf(gid)});
        return books.isEmpty() ? null : books.get(0);
    }

    /** The books on the shelf (status 1), in the order they were shelved. */
    public List<NovelBook> getShelfBooks() {
        return books("status = 1", null);
    }

    private List<NovelBook> books(String selection, String[] args) {
        List<NovelBook> books = new ArrayList<>();
        // Rows come sorted by shelf_order ascending, and never-shelved rows keep the default 0.
        // try-with-resources closes the cursor even if mapping throws.
        try (Cursor c = getReadableDatabase().query("books", BOOK_COLUMNS, selection, args, null, null, "shelf_order")) {
            while (c.moveToNext()) {
                NovelBook b = new NovelBook();
                // Filling both id and gid, and both name and title, means a book read here and
                // passed back to insertBook writes to the same row under the same name.
                b.id = b.gid = c.getLong(0);
                b.name = b.title = c.getString(1);
                b.author = c.getString(2);
                b.coverUrl = c.getString(3);
                b.filePath = c.getString(4);
                b.key = c.getString(5);
                b.extraInfo = c.getString(6);
                b.currentChapterId = c.getString(7);
                b.readTime = c.getLong(8);
                b.updateTime = c.getLong(9);
                b.state = c.getInt(10);
                b.status = c.getInt(11);
                books.add(b);
            }
        }
        return books;
    }

    /** The row of a book id given as text; null when absent or not a number. */
    public NovelBook queryBook(String gid) {
        try {
            // For example, "123" reads row 123, while "abc" or null makes parseLong throw
            // NumberFormatException and the result is null.
            return getBook(Long.parseLong(gid));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public BookStatus getBookStatus(long gid) {
        // With no row the result is null, not a default status. A downloaded value of 0 maps to
        // false and any other value to true.
        try (Cursor c = query("buy_status, downloaded", gid)) {
            if (!c.moveToFirst()) {
                return null;
            }
            BookStatus s = new BookStatus();
            s.bookId = String.valueOf(gid);
            s.buyStatus = c.getInt(0);
            s.downloaded = c.getInt(1) != 0;
            return s;
        }
    }

    public BookRecord getBookRecord(long gid) {
        // Only status is copied, so the returned record carries just gid and status.
        try (Cursor c = query("status", gid)) {
            if (!c.moveToFirst()) {
                return null;
            }
            BookRecord r = new BookRecord();
            r.gid = gid;
            r.status = c.getInt(0);
            return r;
        }
    }

    /** A book kept in the database but not on the shelf: its catalog is refreshed from the server and not stored. */
    public boolean isInLowDb(BookRecord record) {
        // A null record, meaning the book is absent from the database, does not count. Only a
        // present row with a status other than 1, such as 0, does.
        return record != null && record.status != 1;
    }

    public boolean needsRefresh(BookRecord record) {
        // Uses the same test as isInLowDb.
        return isInLowDb(record);
    }

    public String getReadPosition(long gid) {
        // Null both when no row exists and when the column holds NULL.
        return text("read_position", gid);
    }

    /** Stores the reading position and chapter, and the time it was read. */
    public void saveReadPosition(long gid, String position, String chapterId) {
        ContentValues v = new ContentValues();
        v.put("read_position", position);
        v.put("current_chapter_id", chapterId);
        // read_time is stamped with the current time in milliseconds. If the book has no row, one
        // is created with only these columns set.
        v.put("read_time", System.currentTimeMillis());
        update(gid, v);
    }

    public String getPrice(long gid) {
        return text("price", gid);
    }

    /** "1" when auto-buy is on, else "0": the one setting PayManager.setAutoBuy writes, for every book. */
    public String getAutoBuyStatus(long gid) {
        // gid is not used, so every book gets the same answer.
        return NovelPrefs.isAutoBuyEnabled() ? "1" : "0";
    }

    public void setDownloadFlag(boolean downloaded, Long gid) {
        ContentValues v = new ContentValues();
        v.put("downloaded", downloaded ? 1 : 0);
        // update takes a primitive long, so a null gid throws NullPointerException when unboxed.
        update(gid, v);
    }

    /** Records an offline download of the book; returns its download id. */
    public long insertDownload(long gid, String url, String extraInfo) {
        ContentValues v = new ContentValues();
        v.put("gid", gid);
        v.put("url", url);
        v.put("extra_info", extraInfo);
        // insert returns the new row id, or -1 when the insert fails.
        return getWritableDatabase().insert("downloads", null, v);
    }

    /** Stores the JSON extra info of an offline download (the row is made when missing). */
    public void setExtraInfo(Long downloadId, String extraInfo) {
        ContentValues v = new ContentValues();
        v.put("extra_info", extraInfo);
        SQLiteDatabase db = getWritableDatabase();
        // Updating first and inserting with the explicit _id afterwards keeps the download id
        // callers already hold.
        if (db.update("downloads", v, "_id = ?", new String[]{String.valueOf(downloadId)}) == 0) {
            v.put("_id", downloadId);
            db.insert("downloads", null, v);
        }
    }

    /** The JSON extra info (segment_status, status_timestamp) of a download, or null. */
    public String getExtraInfo(Long downloadId) {
        // A null id returns before any query runs.
        if (downloadId == null) {
            return null;
        }
        try (Cursor c = getReadableDatabase().rawQuery("SELECT extra_info FROM downloads WHERE _id = ?",
                new String[]{String.valueOf(downloadId)})) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** The text of a file (UTF-8), or "" when it cannot be read. */
    public String readFileContent(String path) {
        try {
            // The whole file is read into memory. Any failure, including a missing file or a null
            // path, gives "".
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    private Cursor query(String columns, long gid) {
        // columns are spliced into the SQL text, and every caller here passes a fixed column name.
        // Only gid is bound as an argument.
        return getReadableDatabase().rawQuery("SELECT " + columns + " FROM books WHERE gid = ?", new String[]{String.valueOf(gid)});
    }

    private String text(String column, long gid) {
        try (Cursor c = query(column, gid)) {
            // Only the first row is read. The result is null when there is none.
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    private void update(long gid, ContentValues v) {
        SQLiteDatabase db = getWritableDatabase();
        // A result of 0 rows affected means no row matched. gid is added to the caller's
        // ContentValues only on this insert path, and the object is changed in place.
        if (db.update("books", v, "gid = ?", new String[]{String.valueOf(gid)}) == 0) {
            v.put("gid", gid);
            db.insert("books", null, v);
        }
    }
}
