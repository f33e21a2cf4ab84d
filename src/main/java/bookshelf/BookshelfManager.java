package bookshelf;

import android.content.Intent;

import app.AppContext;

/** Asks the bookshelf screens to reload their books. */
public final class BookshelfManager {
    public static final String ACTION_REFRESH = "com.baidu.searchbox.novel.action.BOOKSHELF_REFRESH";
    private static final BookshelfManager INSTANCE = new BookshelfManager();

    public static BookshelfManager getInstance() {
        return INSTANCE;
    }

    public void refresh(boolean force) {
        AppContext.getContext().sendBroadcast(new Intent(ACTION_REFRESH).putExtra("force", force));
    }
}
