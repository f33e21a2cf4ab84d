/*
 * Caches each book's catalog text in a process-wide singleton so repeated reads skip the disk, and
 * turns that text into a CatalogResult. readCatalog fills the map lazily through ConfigUtils,
 * while clear empties it; both lock the same instance.
 */
package novel.reader;

import org.json.JSONObject;

import java.util.HashMap;

import app.download.CatalogResult;
import model.Book;

/** Catalog texts of the current book read from disk (cleared when the book or its directory changes). */
public final class NovelUtils {
    private static final NovelUtils INSTANCE = new NovelUtils();
    private final HashMap<String, String> catalogs = new HashMap<>();

    public static NovelUtils getInstance() {
        return INSTANCE;
    }

    public synchronized void clear() {
        catalogs.clear();
    }

    /** Writes a book's directory (runs as a background task). */
    public static void onChapterResult(Book book, String gid) {
        ConfigUtils.writeDirectory(book, gid);
    }

    /** The stored directory text of a book, or null. */
    public static String readCatalog(String bookId) {
        // Locking INSTANCE matches the synchronized clear, so a clear cannot run between the
        // lookup and the put.
        synchronized (INSTANCE) {
            String text = INSTANCE.catalogs.get(bookId);
            // A null read is not stored, so a missing file is looked up again on every call.
            if (text == null && (text = ConfigUtils.read(ConfigUtils.directoryFile(bookId))) != null) {
                INSTANCE.catalogs.put(bookId, text);
            }
            return text;
        }
    }

    public static CatalogResult parseCatalog(String json) {
        try {
            // Null input gives null, and so does any failure while parsing or converting.
            return json == null ? null : ConfigUtils.toCatalogResult(Book.fromJson(new JSONObject(json)));
        } catch (Exception e) {
            return null;
        }
    }

    public static long toBookId(String id) {
        return ConfigUtils.parseGid(id);
    }
}
