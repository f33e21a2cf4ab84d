/*
 * Keeps at most maxSize entries, dropping the least recently accessed one after each put that goes
 * past the limit.
 */
package novel.reader;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache<K, V> extends LinkedHashMap<K, V> {
    /**
     * Read on every insertion; the constructor's capacity of ceil(100 / 0.75) + 1 = 135 is fixed
     * and does not follow it.
     */
    public int maxSize = 100;

    public LruCache() {
        // Room for 100 entries at load factor 0.75 without a resize. Access order is on, so the
        // eldest entry is the least recently used one.
        super((int) Math.ceil(100 / 0.75f) + 1, 0.75f, true);
    }

    @Override
    public boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        // Removes at most one entry per insertion, so lowering maxSize later does not shrink the
        // map at once.
        return size() > this.maxSize;
    }
}
