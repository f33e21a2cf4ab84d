/*
 * One static map shared by all callers, keyed by book id string; reset() clears it while holding
 * the class lock.
 */
package ws;

import java.util.HashMap;

import app.download.CatalogResult;

/** Catalogs already converted from a book directory, by book id; reset before a new conversion. */
public final class CatalogCache {
    public static final HashMap<String, CatalogResult> CACHE = new HashMap<>();

    public static synchronized void reset() {
        CACHE.clear();
    }
}
