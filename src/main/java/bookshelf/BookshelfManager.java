/*
 * Singleton whose refresh posts a new ShelfRefresh through NovelRuntime. The force flag does not
 * change what is posted.
 */
package bookshelf;

import en.NovelRuntime;
import rk.ShelfRefresh;

/** Asks the bookshelf screens to reload their books (the ShelfRefresh event). */
public final class BookshelfManager {
    private static final BookshelfManager INSTANCE = new BookshelfManager();

    public static BookshelfManager getInstance() {
        return INSTANCE;
    }

    public void refresh(boolean force) {
        NovelRuntime.post(new ShelfRefresh());
    }
}
