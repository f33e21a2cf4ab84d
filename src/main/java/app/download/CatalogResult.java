/*
 * Ordered chapter list for one book, with a validity flag and the id of the last chapter. add,
 * addItem and addChapter all append, and size, getChapterCount and getCatalogSize all return the
 * same count. Callers fill the list, then call onComplete to mark it valid and record the last
 * chapter id.
 */
package app.download;

import java.util.ArrayList;
import java.util.List;

/** The chapter catalog of one book, in reading order. */
public class CatalogResult {
    public String bookId;
    public String version;
    public String lastCid;
    public boolean valid;
    private final List<CatalogItem> items = new ArrayList<>();

    /**
     * This constructor sets valid and leaves version null; the next one sets version and leaves
     * valid false.
     */
    public CatalogResult(String bookId, boolean valid, String lastCid) {
        this.bookId = bookId;
        this.valid = valid;
        this.lastCid = lastCid;
    }

    public CatalogResult(String bookId, String version, String lastCid) {
        this.bookId = bookId;
        this.version = version;
        this.lastCid = lastCid;
    }

    public void addItem(CatalogItem item) {
        items.add(item);
    }

    public void add(CatalogItem item) {
        addItem(item);
    }

    public void addChapter(CatalogItem item) {
        addItem(item);
    }

    public CatalogItem getItem(int i) {
        // Throws IndexOutOfBoundsException when i is outside 0..size()-1.
        return items.get(i);
    }

    public int size() {
        return items.size();
    }

    public int getChapterCount() {
        return size();
    }

    public int getCatalogSize() {
        return size();
    }

    /** Loading finished: the catalog is usable and its last chapter is known. */
    public void onComplete() {
        valid = true;
        // On an empty list lastCid keeps its constructor value. With items c1, c2, c3, lastCid
        // becomes "c3".
        if (!items.isEmpty()) {
            lastCid = items.get(items.size() - 1).chapterId;
        }
    }
}
