/*
 * Lazily created singleton, using double-checked locking on a volatile field, that owns one
 * AdListLoader.
 */
package reader.ad;

import novel.reader.AdListLoader;

public class ReaderAdManager {
    public static volatile ReaderAdManager instance;
    public AdListLoader tracker = new AdListLoader();

    public static ReaderAdManager getInstance() {
        if (instance == null) {
            synchronized (ReaderAdManager.class) {
                if (instance == null) {
                    instance = new ReaderAdManager();
                }
            }
        }
        return instance;
    }
}
