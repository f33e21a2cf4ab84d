package novel.reader;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache2<K, V> extends LinkedHashMap<K, V> {
    public int maxSize = 100;

    public LruCache2() {
        // The capacity is 134, since 100 / 0.75 rounded up is 134, plus 1. Access order is on, so
        // the eldest entry is the least recently used one.
        super(((int) Math.ceil(133.3333282470703)) + 1, 0.75f, true);
    }

    @Override
    public boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        // Removes at most one entry per insertion, so lowering maxSize later does not shrink the
        // map at once.
        return size() > this.maxSize;
    }
}
