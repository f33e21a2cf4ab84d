package base.core.novel.shelf.manager;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.novel.ui.NovelBookShelfItemInfo;
import app.novel.ui.NovelItemComparator;
import model.NovelBook;

/** The book shelf: its books, latest added first. */
public class ShelfManager {
    static ShelfManager sInstance;
    public final List<NovelBook> books = new ArrayList<>();

    public static synchronized ShelfManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ShelfManager();
        }
        return sInstance;
    }

    /** Adds the book, or moves it up when a book with its gid is on the shelf. */
    public synchronized void addBook(NovelBook book, boolean notify) {
        for (int i = books.size() - 1; i >= 0; i--) {
            if (books.get(i).gid == book.gid) {
                books.remove(i);
            }
        }
        books.add(book);
    }

    /** The shelf rows, sorted by {@link NovelItemComparator}. */
    public synchronized List<NovelBookShelfItemInfo> getItems() {
        List<NovelBookShelfItemInfo> items = new ArrayList<>();
        for (int i = 0; i < books.size(); i++) {
            NovelBook b = books.get(i);
            NovelBookShelfItemInfo item = new NovelBookShelfItemInfo(null, b.title, b.author, null, null, false, b.gid,
                    0, 0, 0, false, 0, 0, i);
            item.sortKey = i;
            items.add(item);
        }
        Collections.sort(items, new NovelItemComparator(this));
        return items;
    }
}
