/*
 * Singleton shelf view backed by BookDatabase. addBook marks a book shelved and inserts it, and
 * getItems turns the shelved books into NovelBookShelfItemInfo rows and sorts them. Both methods
 * lock the instance, so an add and a listing never interleave.
 */
package base.core.novel.shelf.manager;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.novel.ui.NovelBookShelfItemInfo;
import app.novel.ui.NovelItemComparator;
import database.BookDatabase;
import model.NovelBook;

/** The book shelf: the book database's shelved books (status 1), latest added first. */
public class ShelfManager {
    static ShelfManager sInstance;

    /**
     * Synchronised lazy creation, so concurrent first calls still produce one instance.
     */
    public static synchronized ShelfManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ShelfManager();
        }
        return sInstance;
    }

    /** Puts the book on the shelf, on top (a book already there moves up); no book, nothing. */
    public synchronized void addBook(NovelBook book, boolean notify) {
        if (book != null) {
            // The status is set before the insert, so the stored row is already marked shelved.
            book.status = 1;
            BookDatabase.getInstance().insertBook(book);
        }
    }

    /** The shelf rows, sorted by {@link NovelItemComparator}. */
    public synchronized List<NovelBookShelfItemInfo> getItems() {
        List<NovelBook> books = BookDatabase.getInstance().getShelfBooks();
        List<NovelBookShelfItemInfo> items = new ArrayList<>();
        for (int i = 0; i < books.size(); i++) {
            NovelBook b = books.get(i);
            // The database position i is passed both to the constructor and as sortKey, so the
            // comparator can fall back to the database order.
            NovelBookShelfItemInfo item = new NovelBookShelfItemInfo(null, b.title, b.author, null, null, false, b.gid,
                    0, 0, 0, false, 0, 0, i);
            item.sortKey = i;
            items.add(item);
        }
        // The comparator is handed this manager.
        Collections.sort(items, new NovelItemComparator(this));
        return items;
    }
}
