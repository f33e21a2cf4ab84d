/*
 * Holds a book's ordered chapter list and finds chapters by text offset, offset key, title or id.
 * Each method that reads or changes items is synchronized on the instance. indexOfOffsetText
 * reaches the list only through the synchronized indexOfOffset.
 */
package novel.reader;

import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 章节目录
 */
public class ChapterIndex {
    public ArrayList<Chapter> items = new ArrayList<Chapter>(200);

    /**
     * Binary search on each chapter's start, so items must be sorted by ascending start, and only
     * an exact match counts. With starts 0, 500 and 1200, offset 500 returns 1 and offset 600
     * returns -1. A null entry met during the search also gives -1.
     */
    public synchronized int indexOfOffset(int offset) {
        int low = 0;
        int high = size() - 1;
        while (low <= high) {
            int mid = (low + high) / 2;
            Chapter item = getItem(mid);
            if (item == null) {
                return -1;
            }
            int itemOffset = item.start;
            if (itemOffset == offset) {
                return mid;
            } else if (offset < itemOffset) {
                high = mid - 1;
            } else {
                low = mid + 1;
            }
        }
        return -1;
    }

    public int indexOfOffsetText(String key) {
        if (TextUtils.isEmpty(key)) {
            return -1;
        }
        // The number after the last underscore is used as the offset, so "x_1200" looks up offset
        // 1200. A key with no underscore, or a tail that is not a number, gives -1.
        String[] parts = key.split("_");
        if (parts != null && parts.length > 1) {
            String last = parts[parts.length - 1];
            try {
                return indexOfOffset(Integer.parseInt(last));
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
        }
        return -1;
    }

    public synchronized void clear() {
        if (items != null) {
            items.clear();
        }
    }


    public synchronized void addItem(Chapter item) {
        items.add(item);
    }

    public synchronized int size() {
        return items.size();
    }

    public synchronized int indexOfName(String name) {
        int size = size();
        for (int i = 0; i < size; i++) {
            Chapter item = items.get(i);
            String compareName;
            // Both sides are trimmed before comparing. A null name never matches, and an empty
            // name matches only a title that trims to empty.
            if (TextUtils.isEmpty(name)) {
                compareName = name;
            } else {
                compareName = name.trim();
            }
            if (item != null && item.title.trim().equals(compareName)) {
                return i;
            }
        }
        return -1;
    }

    /** Position of the chapter with this id, -1 if absent. */
    public synchronized int indexOfId(String id) {
        for (int i = 0; i < items.size(); i++) {
            Chapter item = items.get(i);
            if (item != null && item.id != null && item.id.equals(id)) {
                return i;
            }
        }
        return -1;
    }

    public synchronized Chapter getItem(int idx) {
        int size = size();
        if (idx >= 0 && idx < size) {
            return items.get(idx);
        }
        return null;
    }
}
