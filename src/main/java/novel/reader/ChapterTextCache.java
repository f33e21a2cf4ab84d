/*
 * Keeps chapter texts in one static LruCache. Every access is synchronized on the class, so
 * readers and writers on different threads are serialized.
 */
package novel.reader;

/** Chapter texts kept in memory (least recently used dropped past 100), keyed by the chapter's content key. */
public final class ChapterTextCache {
    private static final LruCache<String, String> CACHE = new LruCache<>();

    public static synchronized String get(String key) {
        return key == null ? null : CACHE.get(key);
    }

    public static synchronized void put(String key, String text) {
        // Null keys and null texts are ignored, so get never finds a null text and a null key
        // always misses.
        if (key != null && text != null) {
            CACHE.put(key, text);
        }
    }
}
