package novel.sdk.base.data.shelf;

import android.content.Context;

import database.BookDatabase;
import model.NovelBook;

/** The bookshelf: books with status 1 in the book database. */
public class BookShelf {
    private static BookShelf instance;

    public static synchronized BookShelf getInstance(Context context) {
        if (instance == null) {
            instance = new BookShelf();
        }
        return instance;
    }

    /** Puts the book on the shelf (fromPurchase: added because it was bought). */
    public void addBook(NovelBook book, boolean fromPurchase) {
        book.status = 1;
        BookDatabase.getInstance().insertBook(book);
    }
}
