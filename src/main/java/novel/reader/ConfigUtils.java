/*
 * Keeps the book directory files under the app's files dir and converts them for the reader.
 * Directory files are read and written as Book JSON and merged with server catalogs by
 * mergeCatalog. toCatalogResult turns them into the reader's CatalogResult, with a shared cache
 * keyed by id, version and size. Offline chapter lookups use the chapter key "<gid>|<cid>" to find
 * files in the new, legacy or policy layouts and to decode them. The remaining helpers reach the
 * shared reader manager, the account and preferences, or build small JSON and URL strings.
 */
package novel.reader;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.searchbox.story.DataServiceCallbackImpl;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.AppContext;
import app.download.BookInfo;
import app.download.CatalogItem;
import app.download.CatalogResult;
import app.download.ChapterMeta;
import app.download.NovelChapter;
import app.download.ReaderManager;
import account.AccountManager;
import auth.RemainTimeUtils;
import model.Book;
import model.BookChapter;
import model.NovelBook;
import nt.CodecUtils;
import ws.CatalogCache;
import ym.BookPolicy;

/** Book directories (catalog files) on disk, catalog merge/conversion, offline chapter files, small helpers. */
public final class ConfigUtils {
    /**
     * One day in ms, 86,400,000; isCatalogStale compares against it.
     */
    public static final long STALE_MS = 24L * 3600 * 1000;
    public static final Map<Long, Book> bookCache = new HashMap<>();

    static File file(String dir, String name) {
        // E.g. dir "txt" and name "a" give filesDir/novel/txt/a.json.
        return new File(AppContext.getContext().getFilesDir(), "novel/" + dir + "/" + name + ".json");
    }

    static String read(File f) {
        try {
            // A missing file or a read error gives null; the text is decoded as UTF-8.
            return f.exists() ? new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8) : null;
        } catch (Exception e) {
            return null;
        }
    }

    static Book readBook(File f) {
        try {
            String text = read(f);
            // Null covers both a missing file and text that is not valid JSON.
            return text == null ? null : Book.fromJson(new JSONObject(text));
        } catch (Exception e) {
            return null;
        }
    }

    static void writeBook(File f, Book book) {
        try {
            // Creates the parent folders first; on any failure the file is deleted, so no partial
            // JSON is left for readBook.
            f.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(book.toJson().toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            f.delete();
        }
    }

    /** The directory file of a book: filesDir/novel/catalog/&lt;gid&gt;.json. */
    public static File directoryFile(String gid) {
        return file("catalog", gid);
    }

    public static Book loadBookDirectory(String gid) {
        return readBook(directoryFile(gid));
    }

    public static Book findBook(String gid) {
        // Same as loadBookDirectory: null when no directory is stored.
        return loadBookDirectory(gid);
    }

    public static void writeDirectory(Book book, String gid) {
        writeBook(directoryFile(gid), book);
        // Each write or delete of a directory file is followed by this clear(); keep them paired
        // when adding new writers.
        NovelUtils.getInstance().clear();
    }

    public static void deleteBookCache(String gid) {
        directoryFile(gid).delete();
        NovelUtils.getInstance().clear();
    }

    /** Catalog of a local txt book, saved under its name. */
    public static Book getBook(String name) {
        // Stored apart from the gid directories, under novel/txt.
        return readBook(file("txt", name));
    }

    public static void saveBook(Book book, String name) {
        // A null book or name writes nothing.
        if (book != null && name != null) {
            writeBook(file("txt", name), book);
        }
    }

    /** Merges a (partial) catalog into the stored directory of bookId and writes it. */
    public static void updateBookInfo(String bookId, String unused, String cid, Book book, int buyType, boolean complete, String name) {
        // With returnFrom 0 the stored chapters are kept, unless there is no stored directory or
        // the server book is update-all. The merged book takes bookId as its id before it is
        // written.
        Book merged = mergeCatalog(loadBookDirectory(bookId), "", book, 0, true, book.isComplete(), false);
        merged.setId(bookId);
        writeDirectory(merged, bookId);
    }

    public static boolean isNewFormat(long gid) {
        // True only when that directory exists; a plain file at the same path does not count.
        return new File(FileUtils.getNewFormatDir(gid)).isDirectory();
    }

    public static boolean isLegacyFormat(long gid) {
        return new File(FileUtils.getLegacyFormatDir(gid)).isDirectory();
    }

    /** Older than a day (lastUpdateTime in ms). */
    public static boolean isCatalogStale(long lastUpdateTime, Context context) {
        // Strictly older: exactly one day is not stale, and a time of 0 is always stale.
        return System.currentTimeMillis() - lastUpdateTime > STALE_MS;
    }

    /** The reader's catalog of a directory; chapter keys are "&lt;gid&gt;|&lt;cid&gt;". Converted once per id and version. */
    public static CatalogResult toCatalogResult(Book book) {
        if (book == null || book.getChapters() == null) {
            return null;
        }
        // E.g. id "42", version "3" and 120 chapters give "42|3|120". A catalog changed without a
        // new version or size returns the earlier conversion.
        String key = book.getId() + "|" + book.getVersion() + "|" + book.getChapters().size();
        synchronized (CatalogCache.class) {
            CatalogResult cached = CatalogCache.CACHE.get(key);
            // The lock covers only the lookup and the store, not the conversion, so two callers
            // may build the same result at once.
            if (cached != null) {
                return cached;
            }
        }
        CatalogResult result = new CatalogResult(book.getId(), book.isComplete(), book.getLastCid());
        result.version = book.getVersion();
        for (BookChapter c : book.getChapters()) {
            // Position comes from getOrder, which falls back to the index. Every item gets the
            // book's decrypt key and the key "<id>|<cid>", e.g. "42|7".
            CatalogItem item = new CatalogItem(c.getChapterId(), c.getChapterTitle(), c.getOrder(), 1);
            item.priceType = c.getPriceType();
            item.priceExtra = c.getPriceExtra();
            item.meta = new ChapterMeta(c.getChapterId(), String.valueOf(c.getIndex()), String.valueOf(c.getWordCount()), c.getPrice(),
                    c.getUpdateTime(), c.getVersion(), book.getId() + "|" + c.getChapterId());
            item.meta.decryptKey = book.getDecryptKey();
            result.addItem(item);
        }
        synchronized (CatalogCache.class) {
            CatalogCache.CACHE.put(key, result);
        }
        return result;
    }

    /** Negative when the id is empty or not a number. */
    public static long parseGid(String gid) {
        try {
            // Surrounding spaces are trimmed, e.g. " 42 " gives 42; null, "" and "abc" give -1.
            return Long.parseLong(gid.trim());
        } catch (Exception e) {
            return -1L;
        }
    }

    /** Content travels as a JSON array of paragraphs: joined with CRLF. Other text is returned as is, null as "". */
    public static String unpackContent(String content) {
        if (content == null) {
            return "";
        }
        // Only text starting with "[" is tried as JSON; such text that does not parse comes back
        // unchanged.
        if (!content.startsWith("[")) {
            return content;
        }
        try {
            JSONArray arr = new JSONArray(content);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < arr.length(); i++) {
                // E.g. ["a","b"] gives "a\r\nb"; an empty array gives "".
                sb.append(i > 0 ? "\r\n" : "").append(arr.optString(i));
            }
            return sb.toString();
        } catch (Exception e) {
            return content;
        }
    }

    /** Server chapters over local ones: a full answer (returnFrom 2, update-all or no local) replaces, else new cids are added. */
    public static Book mergeCatalog(Book local, String unused, Book server, int returnFrom, boolean keepLocal, boolean complete, boolean b) {
        // In these cases the server book is returned untouched.
        if (local == null || local.getChapters() == null || returnFrom == 2 || server.isUpdateAll()) {
            return server;
        }
        LinkedHashMap<String, BookChapter> map = new LinkedHashMap<>();
        // Local chapters go in first. A server chapter with the same cid replaces the value but
        // keeps the local position, and new cids go at the end, e.g. local 1,2,3 and server 3,4
        // give 1,2,3',4.
        for (BookChapter c : local.getChapters()) {
            map.put(c.getChapterId(), c);
        }
        if (server.getChapters() != null) {
            for (BookChapter c : server.getChapters()) {
                map.put(c.getChapterId(), c);
            }
        }
        // The server object itself is changed and returned.
        server.setChapters(new ArrayList<>(map.values()));
        return server;
    }

    /** The update time of the book's stored catalog (0 without one): the timestamp prepareReader compares. */
    public static long getInfoGid(BookInfo book) {
        // A non-numeric bookId becomes -1, so the lookup reads the file named -1.json.
        Book dir = loadBookDirectory(String.valueOf(parseGid(book.bookId)));
        return dir == null ? 0L : dir.getLastUpdateTime();
    }

    static String chapterId(NovelChapter chapter) {
        String key = chapter.meta == null ? null : chapter.meta.chapterKey;
        // E.g. "42|7" gives "7". A null meta or key, or a key that does not split into exactly two
        // parts, gives null.
        String[] parts = key == null ? new String[0] : key.split("\\|");
        return parts.length == 2 ? parts[1] : null;
    }

    /** The chapter's file under the book policy path exists. */
    public static boolean checkOfflineInNewFormat(NovelChapter chapter, String bookId) {
        String id = chapterId(chapter);
        // False when the key yields no cid.
        return id != null && new File(BookPolicy.getChapterFile(bookId, id)).exists();
    }

    /** The chapter is downloaded: its file (key "&lt;gid&gt;|&lt;cid&gt;") is in the book's offline dir, or it names a book file. */
    public static boolean checkOfflineByCatalog(NovelChapter chapter) {
        String id = chapterId(chapter);
        if (id != null) {
            // When chapterId found an id, meta and its key are non-null here.
            long gid = parseGid(chapter.meta.chapterKey.split("\\|")[0]);
            // The same sub-path is tried under the new-format dir and then the legacy dir. If
            // neither holds the file, a non-empty meta.filePath still counts as downloaded.
            String sub = File.separator + FileUtils.getNewChapterSubDirID(id) + File.separator + id + ".txt";
            if (new File(FileUtils.getNewFormatDir(gid) + sub).exists() || new File(FileUtils.getLegacyFormatDir(gid) + sub).exists()) {
                return true;
            }
        }
        return chapter.meta != null && !TextUtils.isEmpty(chapter.meta.filePath);
    }

    /** An offline chapter file: plain text, or encoded with key; null when unreadable (missing, or not decodable). */
    public static String loadOfflineText(String path, String key, boolean plain) {
        String text = path == null ? null : read(new File(path));
        if (text == null || plain) {
            return text;
        }
        String decoded = RemainTimeUtils.decodeContent(text, key);
        // An empty decode of non-empty text counts as a failure; plain skips decoding.
        return decoded.isEmpty() && !text.isEmpty() ? null : decoded;
    }

    /** An old whole-book file is a JSON object of volume -&gt; chapter text. */
    public static boolean isOldFormatAvailable(String text, String path) {
        // Needs non-empty text starting with "{" and an existing file at path.
        return !TextUtils.isEmpty(text) && text.startsWith("{") && new File(path).exists();
    }

    public static String loadLegacyOfflineText(String text, String key, String volume, boolean plain) {
        try {
            // An absent volume gives null, as does text that is not a JSON object; plain returns
            // the stored text undecoded.
            String chapter = new JSONObject(text).optString(volume, null);
            return chapter == null || plain ? chapter : RemainTimeUtils.decodeContent(chapter, key);
        } catch (Exception e) {
            return null;
        }
    }

    /** Reading with no catalog in memory: chapters then come with their catalog. */
    public static boolean isDirectRead() {
        return DataServiceCallbackImpl.getCatalog() == null;
    }

    public static String getQueryParam(String url, String name) {
        try {
            // A null URL, or a URI without a query form such as mailto:, makes Uri throw; both
            // cases give null.
            return Uri.parse(url).getQueryParameter(name);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getUrlParam(String url, String name) {
        return getQueryParam(url, name);
    }

    /** A JSON object string of keys and values, e.g. {"cid":"1","url":"u"}. */
    public static String buildParams(String[] keys, String[] values) {
        JSONObject o = new JSONObject();
        try {
            // Pairs go by index and a null value leaves its key out. If values is shorter, the
            // pairs before the missing one are kept.
            for (int i = 0; i < keys.length; i++) {
                o.put(keys[i], values[i]);
            }
        } catch (Exception e) {
            // keys are never null here
        }
        return o.toString();
    }

    /** A value of a JSON object string, "" when absent or not JSON. */
    public static String getValue(String json, String key) {
        try {
            // Null or malformed json gives "", the same as an absent key.
            return new JSONObject(json).optString(key);
        } catch (Exception e) {
            return "";
        }
    }

    /** Gives the reader its data service before a book opens. */
    public static void prepare() {
        Context context = AppContext.getContext();
        ReaderManager manager = ReaderManager.init(context);
        // Created once; later calls keep the existing service.
        if (manager.dataService == null) {
            manager.dataService = new DataServiceCallbackImpl(context);
        }
    }

    public static boolean isPortrait() {
        // Anything but landscape, including an undefined orientation, counts as portrait.
        return AppContext.getContext().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public static void openUrl(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            // The new-task flag lets a non-Activity context start the view; a null or empty url
            // does nothing.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
    /** The book open in the reader (-1 without one). */
    public static long getCurrentBookId() {
        // A non-numeric id also gives -1.
        return parseGid(ReaderManager.init(AppContext.getContext()).getBookId());
    }

    /** The open book's id as the reader gives it ("" without one). */
    public static String getBookId() {
        String id = ReaderManager.init(AppContext.getContext()).getBookId();
        return id == null ? "" : id;
    }

    public static boolean isReaderReady() {
        return ReaderManager.init(AppContext.getContext()).isBookReady();
    }

    /** The signed-in user, or "anonymous". */
    public static String getUid() {
        String uid = AccountManager.getUid();
        // All signed-out users share "anonymous", and so share one account key.
        return TextUtils.isEmpty(uid) ? "anonymous" : uid;
    }

    /** Key of the user's preference entries: the MD5 of the uid. */
    public static String getAccountKey() {
        return CodecUtils.encode(getUid().getBytes(StandardCharsets.UTF_8), false);
    }

    /** Records that a book was paid for and how ("novel_paid" preferences, by book id). */
    public static void markPaid(NovelBook book, String way) {
        // Mode 0 is private, and apply writes in the background; a later payment for the same id
        // replaces the way.
        AppContext.getContext().getSharedPreferences("novel_paid", 0).edit().putString(String.valueOf(book.id), way).apply();
    }

    /** After a purchase: drops the cached chapter details and reloads the open book. */
    public static void refreshReader(Context context, String bookId) {
        // Cached details of all books are dropped, not only bookId's; bookId must be non-null,
        // since equals is called on it.
        DataServiceCallbackImpl.sChapterCache.clear();
        if (bookId.equals(ReaderManager.init(context).getBookId())) {
            ReaderManager.init(context).reloadBook();
        }
    }

    /** The "data" parameter of the pay page: a JSON object of the order. */
    public static String buildPayData(String gid, String cid, String from, String scope, String way, String price) {
        // E.g. gid "42" and cid "7" give {"gid":"42","cid":"7",...}; null values are left out.
        return buildParams(new String[]{"gid", "cid", "from", "scope", "way", "price"}, new String[]{gid, cid, from, scope, way, price});
    }

    /** Script that adds a script element loading url (async or not) to the page. */
    public static String buildJs(String url, boolean async) {
        // JSONObject.quote makes the url a quoted, escaped script string, e.g. "a.js"; the page
        // must already have a body.
        return "javascript:(function(){var s=document.createElement('script');s.src=" + JSONObject.quote(url) + ";s.async=" + async
                + ";document.body.appendChild(s);})()";
    }
}
