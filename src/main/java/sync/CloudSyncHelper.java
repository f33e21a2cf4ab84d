/*
 * Adds each book in list order through ShelfManager, passing false as the second argument; an
 * empty list does nothing.
 */
package sync;

import java.util.List;

import app.AppContext;
import base.core.novel.shelf.manager.ShelfManager;
import model.NovelBook;

public final class CloudSyncHelper {
    /** Puts the cloud shelf's books on the local shelf. */
    public static void saveBooks(List<NovelBook> books) {
        for (NovelBook book : books) {
            ShelfManager.getInstance(AppContext.get()).addBook(book, false);
        }
    }
}
