/*
 * Orders shelf items by sortKey, largest first.
 */
package app.novel.ui;

import java.util.Comparator;

import base.core.novel.shelf.manager.ShelfManager;

/**
 * 书架条目比较器，按降序排列
 */
public class NovelItemComparator implements Comparator<NovelBookShelfItemInfo> {

    public NovelItemComparator(ShelfManager provider) {
    }

    /**
     * The arguments are swapped in Long.compare to get descending order, which also avoids
     * overflow from subtracting longs. For example, keys 5 and 9 return a positive value, which
     * puts 9 first.
     */
    public int compare(NovelBookShelfItemInfo info1, NovelBookShelfItemInfo info2) {
        return Long.compare(info2.sortKey, info1.sortKey);
    }
}
