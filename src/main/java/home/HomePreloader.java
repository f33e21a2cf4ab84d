/*
 * start must run before prefetch. It snapshots the shelf rows into the volatile shelf field, and
 * prefetch returns early while that field or RequestTask.baseUrl is null. catalogs maps gid to raw
 * catalog text and is concurrent because a background thread fills it while others may read it.
 */
package home;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.AppContext;
import app.novel.ui.NovelBookShelfItemInfo;
import base.core.novel.shelf.manager.ShelfManager;
import nt.RequestTask;

/** Loads what the novel home shows before it is asked for: the shelf rows, then the catalogs of the top books. */
public final class HomePreloader {
    public static volatile List<NovelBookShelfItemInfo> shelf;
    public static final Map<Long, String> catalogs = new ConcurrentHashMap<>();

    public static void start() {
        shelf = ShelfManager.getInstance(AppContext.get()).getItems();
    }

    /** Fetches the catalogs of the first count shelf books in the background. */
    public static void prefetch(int count) {
        // The local copy keeps the loop on one list even if start() replaces shelf meanwhile.
        List<NovelBookShelfItemInfo> rows = shelf;
        if (rows == null || RequestTask.baseUrl == null) {
            return;
        }
        new Thread(() -> {
            // For example, 3 rows and a count of 5 give 3 fetches, while a count of 0 gives none.
            // The fetches run one after another on a single thread.
            for (int i = 0; i < rows.size() && i < count; i++) {
                try {
                    String text = RequestTask.fetch(RequestTask.baseUrl + "/catalog?gid=" + rows.get(i).gid, null);
                    if (text != null) {
                        // Null text is skipped, since a ConcurrentHashMap rejects null values. A
                        // failure skips only that book.
                        catalogs.put(rows.get(i).gid, text);
                    }
                } catch (Exception e) {
                    // not fetched now: the reader loads it when the book opens
                }
            }
        }).start();
    }
}
