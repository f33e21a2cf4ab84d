/*
 * Loads and serves a book's catalog and chapter text for the reader. The catalog can come from a
 * local text file, from a saved directory, or from the server, and it is held in static fields.
 * Chapter text can come from offline files, an in-memory cache, a CDN or a network request.
 * prepareReader decides whether the catalog already in memory can be kept; if not, it uses the
 * saved directory and refreshes it in the background, or falls back to loadCatalogFromServer2.
 * Both report through notifyCatalogLoaded, which answers the caller's CatalogCallback and forwards
 * the catalog to ReaderManager for sGid. Chapter requests arrive through the DataServiceCallback
 * overrides and end by sending a status code and arguments to a ReportSender taken from
 * ReaderManager. The static fields are shared by every instance and by the request callbacks, so
 * sLoadFailed, sReload and sResultCatalog must be set before notifyCatalogLoaded reads them.
 */
package com.baidu.searchbox.story;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.example.novelaarmerge.R;

import purchase.BookStatus;

import app.novel.ui.Logger;
import app.novel.ui.StatisticsLogger;

import en.NovelRuntime;

import database.BookDatabase;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;

import kt.EventBus;

import mt.CatalogRequest;
import mt.ChapterRequest;
import mt.ResourceRequest;

import report.ReportSender;

import novel.base.ui.widget.toast.util.ToastMaker;

import nt.LoadCallback;
import nt.NetworkUtils;

import novel.reader.NovelUtils;

import org.geometerplus.fbreader.Paths;
import org.json.JSONException;
import org.json.JSONObject;

import novel.reader.BookDataCallback;
import novel.reader.CacheResultCallback;
import novel.reader.ChapterContentCallback;
import novel.reader.ChapterIndex;
import novel.reader.ChapterLoadCallback;
import novel.reader.ChapterResultTask;
import novel.reader.ChapterTextCache;
import novel.reader.ConfigUtils;
import novel.reader.DataServiceTask;
import novel.reader.DirectoryLoadCallback;
import novel.reader.FileUtils;
import novel.reader.ReadOverTask;
import novel.reader.ReaderCacheManager;
import novel.reader.ResourceListCallback;
import novel.reader.ChapterLoader;
import novel.reader.Chapter;

import text.ReaderEvents;

import auth.RemainTimeUtils;

import account.AccountManager;

import model.Book;
import model.BookChapter;
import records.BookRecord;
import ws.CatalogCache;
import model.NovelBook;
import bookmodel.NovelDetail;

import app.lastpage.LastPageHelper;

import ym.BookPolicy;

import app.download.BookInfo;
import app.download.CatalogItem;
import app.download.CatalogResult;
import app.download.ChapterMeta;
import app.download.ChapterRef;
import app.download.DataServiceCallback;
import app.download.NovelChapter;
import app.download.ReaderManager;

import app.AppContext;

public class DataServiceCallbackImpl implements DataServiceCallback {
    /**
     * Set on every catalog failure path and reset at the start of each prepareReader rebuild.
     * While it is true, notifyCatalogLoaded reports failure even if sResultCatalog holds a
     * catalog, and onLoadOrganizedCatalog retries the server load.
     */
    public static boolean sLoadFailed;
    /**
     * Set before each server catalog load and again after a successful server merge;
     * notifyCatalogLoaded clears it. While it is true, prepareReader keeps sGid instead of
     * resetting it to -1, and onLoadOrganizedCatalog reruns prepareReader.
     */
    public static boolean sReload;
    /**
     * Catalog currently in memory. prepareReader compares its bookId with the requested gid to
     * decide whether it can be reused.
     */
    public static CatalogResult sResultCatalog;
    /**
     * Book the reader has open, or -1 for none. notifyCatalogLoaded only sends ReaderManager
     * events when this is above 0.
     */
    public static long sGid = -1L;
    /**
     * Directory loaded from local storage for the current book. It is null before loading or when
     * nothing was saved. loadCatalogFromServer2 reloads it before merging.
     */
    public static Book sDirectory;
    /**
     * Id of the first paid chapter requested by loadFirstChapter. onLoadOrganizedChapter serves
     * that chapter from sChapterCache when a request carries the same id.
     */
    public static String sRichCurrentChapterId;
    /**
     * Timestamp of the last prepareReader call that rebuilt the catalog. A later call with a
     * different positive timestamp forces another rebuild.
     */
    public static long sTimeStamp;
    public static final boolean DEBUG = AppContext.isDebug;
    /**
     * Chapter details looked up by chapter id and by chapter key in onLoadOrganizedChapter. It is
     * cleared whenever the catalog is rebuilt, and loadCatalogFromServer2 only requests the first
     * chapter while it is empty.
     */
    public static HashMap<String, NovelDetail> sChapterCache = new HashMap<>();
    /**
     * Gate for the pay-status toast in onLoadOrganizedChapter. It is cleared when the toast is
     * shown, so the toast and the delayed DataServiceTask happen at most once until accessSetFree
     * sets it back.
     */
    public boolean mFree = true;
    /**
     * Holds the application context rather than the one passed in, so a passed Activity is not
     * kept alive by this object.
     */
    public Context mContext;

    public DataServiceCallbackImpl(Context context) {
        this.mContext = context.getApplicationContext();
    }

    /**
     * Static bridge to the instance method getTitle, taking the instance as its first argument.
     */
    public static String accessTitle(DataServiceCallbackImpl impl, ChapterRef ref) {
        return impl.getTitle(ref);
    }

    /**
     * Returns the lowercase hex MD5 of the string's bytes in the platform default charset. It
     * returns "" for null or empty input, or when MD5 is unavailable. BigInteger with signum 1
     * treats the digest as positive, and toString(16) drops leading zeros, so the result can be
     * shorter than 32 characters. deliverOnlineChapter both writes and checks its cache token
     * through this method, so the two sides always compare strings built the same way.
     */
    public static String md5(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] byteStr = value.getBytes();
            messageDigest.update(byteStr, 0, byteStr.length);
            return new BigInteger(1, messageDigest.digest()).toString(16);
        } catch (NoSuchAlgorithmException e) {
            if (DEBUG) {
                Log.d("DataServiceCallbackImpl", "md5 encode failed!", e);
            }
            return "";
        }
    }

    public static CatalogResult getCatalog() {
        return sResultCatalog;
    }

    /**
     * Prefetches the first catalog chapter, but only when the catalog has items and that first
     * item has a priceType that is neither empty nor "0". An exception from getItem is caught and
     * treated as no first item, so a broken catalog just skips the prefetch.
     */
    public static void loadFirstChapter(long gid) {
        CatalogResult catalogResult = sResultCatalog;
        if (catalogResult != null && catalogResult.size() != 0) {
            boolean notDownloaded = false;
            CatalogItem firstItem;
            try {
                firstItem = sResultCatalog.getItem(0);
            } catch (Exception e) {
                e.printStackTrace();
                firstItem = null;
            }
            if (firstItem != null && !TextUtils.isEmpty(firstItem.priceType) && !firstItem.priceType.equals("0")) {
                BookStatus bookStatus = BookDatabase.getInstance().getBookStatus(gid);
                // A missing book status counts as not downloaded, the same as a status whose
                // downloaded flag is false.
                if (bookStatus == null || !bookStatus.downloaded) {
                    notDownloaded = true;
                }
                String chapterId = firstItem.chapterId;
                // Recorded before the request runs, so onLoadOrganizedChapter can match this id
                // against the detail the BookDataCallback receives.
                sRichCurrentChapterId = chapterId;
                ChapterRequest request = new ChapterRequest(gid, null, chapterId, false);
                request.action = "viewcontent";
                request.callback = new BookDataCallback(chapterId, notDownloaded);
                // A book that is not downloaded is fetched with execute; a downloaded one uses
                // executeSync, which runs on the caller's thread before this method returns.
                if (notDownloaded) {
                    request.execute();
                } else {
                    request.executeSync();
                }
            }
        }
    }

    /**
     * Builds the catalog for a book and reports it to the callback through notifyCatalogLoaded. A
     * negative gid fails at once. A matching catalog in memory is reused. Books of type 4, which
     * the log messages call txt, are split from the local file. Other books use the saved
     * directory when it exists and needs no refresh: that directory is reported at once and
     * refreshed by a background CatalogRequest. Otherwise the catalog is loaded with
     * loadCatalogFromServer2.
     */
    public static void prepareReader(long gid, int bookType, String reason, long timeStamp, CatalogCallback callback) {
        String version = "";
        // A negative gid cannot address a book. It is reported as error -108 and marked failed, so
        // a non-null callback receives onCatalogFailed.
        if (gid < 0L) {
            StatisticsLogger.reportError("-108", "gid < 0 error", String.valueOf(gid), "");
            sLoadFailed = true;
            notifyCatalogLoaded(AppContext.getContext(), callback, true);
            return;
        }
        sLoadFailed = false;
        boolean useCachedCatalog;
        try {
            // The in-memory catalog is reused only when it belongs to the same book and the
            // timestamps agree. A non-positive timestamp from the caller, or no earlier positive
            // timestamp, also counts as agreeing. For example, with sTimeStamp 100, a call with
            // 200 rebuilds, while a call with 0 or 100 reuses. Any exception during the check
            // forces a rebuild.
            if (sResultCatalog != null && String.valueOf(gid).equals(sResultCatalog.bookId)) {
                if (timeStamp > 0L) {
                    long lastTimeStamp = sTimeStamp;
                    if (lastTimeStamp > 0L && lastTimeStamp != timeStamp) {
                        useCachedCatalog = false;
                    } else {
                        useCachedCatalog = true;
                    }
                } else {
                    useCachedCatalog = true;
                }
            } else {
                useCachedCatalog = false;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            useCachedCatalog = false;
        }
        if (useCachedCatalog) {
            Logger.debug("ReaderStart", "use catalog in memory");
            notifyCatalogLoaded(AppContext.getContext(), callback, true);
            return;
        }
        // Stored before the state is cleared, so the next call compares against this request's
        // timestamp.
        sTimeStamp = timeStamp;
        Logger.debug("ReaderStart", "s1:onReaderStart()-preloadChapter()");
        // sGid survives only while a reload is in progress, so a fresh start does not send catalog
        // events to a previously opened book.
        if (!sReload) {
            sGid = -1L;
        }
        // Clears everything from the previous book, so that a failed load below cannot report
        // stale data.
        sDirectory = null;
        sResultCatalog = null;
        sChapterCache.clear();
        NovelUtils.getInstance().clear();
        Context context = AppContext.getContext();
        // Type 4 books never touch the network. Their catalog is built from the file through
        // loadCatalogFromDisk, and a null result is reported as error -109 and as failure.
        if (bookType == 4) {
            sResultCatalog = loadCatalogFromDisk();
            sChapterCache.clear();
            String message;
            if (sResultCatalog != null) {
                message = "s1:onReaderStart()-preloadChapter()\uff0dnotifyCatalogLoadFinished() txt";
            } else {
                StatisticsLogger.reportError("-109", "txt create catalog error", String.valueOf(gid), "");
                sLoadFailed = true;
                message = "s1:onReaderStart()-preloadChapter()\uff0dtxt loadCatalog error";
            }
            Logger.debug("ReaderStart", message);
            notifyCatalogLoaded(context, callback, true);
            return;
        }
        // needsRefresh decides whether the saved directory may be used. It is also passed on as
        // loginFlag, where true stops the merged server directory from being written to disk.
        BookRecord bookRecord = BookDatabase.getInstance().getBookRecord(gid);
        boolean needsRefresh = BookDatabase.getInstance().needsRefresh(bookRecord);
        Logger.debug("ReaderStart", "s1-1:onReaderStart()-preloadChapter()\uff0dloadBookDirectoryFromFile() start");
        long startTime = System.currentTimeMillis();
        sDirectory = ConfigUtils.loadBookDirectory("" + gid);
        StatisticsLogger.reportEvent("start_reader_s2", "load_local_directory", "" + (System.currentTimeMillis() - startTime),
                String.valueOf(gid), "");
        Logger.debug("ReaderStart", "s1-1:onReaderStart()-preloadChapter()\uff0dloadBookDirectoryFromFile() end");
        // When the device is online but no directory is saved, the catalog is fetched from the
        // server with an empty version and returnFrom 2. When offline with no directory, the code
        // falls through to the server load at the end with returnFrom 0.
        if (NetworkUtils.isOnline() && sDirectory == null) {
            Logger.debug("ReaderStart", "update catalog from server reload=true");
            sReload = true;
            StatisticsLogger.isAllowReport = true;
            loadCatalogFromServer2(bookType, gid, "", 2, reason, callback, needsRefresh);
            return;
        }
        int returnFrom;
        // Only a saved directory that needs no refresh is used locally; every other case leaves
        // sResultCatalog null and ends in the server load below.
        if (!needsRefresh && sDirectory != null) {
            // offline is true when the book's chapters are stored in either the new or the legacy
            // offline format.
            boolean offline = ConfigUtils.isNewFormat(gid) ? true : ConfigUtils.isLegacyFormat(gid);
            Book directory = sDirectory;
            // A saved directory without an id gets the requested gid, so later conversions and
            // merges carry the right book id.
            if (directory != null && TextUtils.isEmpty(directory.getId())) {
                sDirectory.setId(String.valueOf(gid));
            }
            CatalogCache.reset();
            Book currentDirectory = sDirectory;
            List<BookChapter> chapters;
            if (currentDirectory == null) {
                chapters = null;
            } else {
                chapters = currentDirectory.getChapters();
            }
            // Chooses what the background refresh asks for. If the first chapter has mode 2 and
            // the book is not offline (the case the debug log labels NOVEL_MOD_REPLACE), it sends
            // an empty version and cid with returnFrom 0. A stale catalog sends an empty version
            // and cid with returnFrom 2. Otherwise it sends the saved version, plus the last cid
            // and returnFrom 0 for a complete book, or an empty cid and returnFrom 2 for an
            // incomplete one.
            if (chapters != null && chapters.size() > 0) {
                BookChapter firstChapter = chapters.get(0);
                String targetCid;
                if (firstChapter != null && firstChapter.getMode() == 2 && !offline) {
                    if (DEBUG) {
                        Log.d("DataServiceCallbackImpl", "appendMod NOVEL_MOD_REPLACE ");
                    }
                    version = "";
                    targetCid = "";
                    returnFrom = 0;
                } else {
                    Book staleCheckDirectory = sDirectory;
                    if (staleCheckDirectory != null
                            && ConfigUtils.isCatalogStale(staleCheckDirectory.getLastUpdateTime(), context)) {
                        version = "";
                        targetCid = "";
                        returnFrom = 2;
                    } else {
                        Book completeCheckDirectory = sDirectory;
                        if (completeCheckDirectory != null && completeCheckDirectory.isComplete()) {
                            Book cidDirectory = sDirectory;
                            targetCid = cidDirectory != null ? cidDirectory.getLastCid() : "";
                            returnFrom = 0;
                        } else {
                            targetCid = "";
                            returnFrom = 2;
                        }
                        Book versionDirectory = sDirectory;
                        if (versionDirectory != null) {
                            version = versionDirectory.getVersion();
                        } else {
                            version = "";
                        }
                    }
                }
                Logger.debug("ReaderStart", "s1-2:onReaderStart()-preloadChapter()\uff0dtransferCatalog() start");
                // sResultCatalog must be assigned before loadFirstChapter runs, because that
                // method reads the first item from it.
                sResultCatalog = ConfigUtils.toCatalogResult(sDirectory);
                loadFirstChapter(gid);
                Logger.debug("ReaderStart", "s1:onReaderStart()-preloadChapter()\uff0dtransferCatalog() end");
                // bookType is never 4 here, since type 4 returned earlier, so this only checks
                // that the conversion produced a catalog. The caller is told at once, and the
                // refresh request then runs with a ChapterLoadCallback that receives the paid flag
                // and the target cid.
                if (bookType != 4 && sResultCatalog != null) {
                    Logger.debug("ReaderStart", "s1:onReaderStart()-preloadChapter()\uff0dnotifyCatalogLoadFinished()");
                    notifyCatalogLoaded(context, callback, true);
                    BookInfo bookInfo = new BookInfo();
                    bookInfo.bookId = String.valueOf(gid);
                    // A book counts as paid when its first chapter has mode 2 or a non-zero buy
                    // state.
                    boolean paid = firstChapter != null && (firstChapter.getMode() == 2 || firstChapter.getBuyState() != 0);
                    CatalogRequest request = new CatalogRequest(ConfigUtils.parseGid(bookInfo.bookId), null);
                    long requestTime = System.currentTimeMillis();
                    if (!TextUtils.isEmpty(reason)) {
                        request.reason = reason;
                    }
                    request.callback = new ChapterLoadCallback(requestTime, bookInfo, null, paid, targetCid, context);
                    request.version = version;
                    request.targetCid = targetCid;
                    request.execute();
                    return;
                }
            } else {
                returnFrom = 0;
            }
        } else {
            returnFrom = 0;
        }
        // Reached when no usable local catalog was produced. sReload is set first, so
        // notifyCatalogLoaded and onLoadOrganizedCatalog see that a reload is under way.
        if (sResultCatalog == null) {
            sReload = true;
            StatisticsLogger.isAllowReport = true;
            loadCatalogFromServer2(bookType, gid, version, returnFrom, reason, callback, needsRefresh);
        }
    }

    /**
     * Builds the catalog of the local text book held by ReaderCacheManager. It returns null when
     * there is no book or the file is missing. The chapter index from ChapterLoader is used as it
     * is, unless some chapter is too large; then the whole file is re-split into fixed blocks in
     * the page cache. The result, which may be null, is wrapped by buildEntry under the book key.
     */
    public static CatalogResult loadCatalogFromDisk() {
        NovelBook book = ReaderCacheManager.getInstance().book;
        ChapterIndex result = null;
        if (book == null) {
            return null;
        }
        String path = book.filePath;
        if (!new File(path).exists()) {
            return null;
        }
        ChapterIndex chapterIndex = ChapterLoader.loadChapters(book.key, book.filePath, String.valueOf(book.id));
        // Every break out of this labelled block skips the assignment at the end of the block, so
        // result keeps its value at that point. That value is null when the book, the file or the
        // page cache is unavailable. After a re-split it is the page cache, or null if reading
        // failed. Falling out of the loop normally keeps the ChapterLoader index unchanged.
        scan:
        {
            if (chapterIndex != null) {
                int count = chapterIndex.size();
                int totalRead = 0;
                for (int i = 0; i < count; i++) {
                    Chapter chapter = chapterIndex.getItem(i);
                    // A chapter of 25 MB or more: split the whole file into blocks of 4096 chars instead
                    if (chapter != null && chapter.length >= 26214400) {
                        Context context = AppContext.getContext();
                        NovelBook currentBook = ReaderCacheManager.getInstance().book;
                        if (currentBook == null) {
                            break scan;
                        }
                        String filePath = currentBook.filePath;
                        File novelFile = new File(filePath);
                        if (!novelFile.exists()) {
                            break scan;
                        }
                        ChapterIndex pageCache = ReaderCacheManager.getInstance().getPageCache();
                        if (pageCache == null) {
                            break scan;
                        }
                        // Old blocks are removed first, so the new split does not mix with an
                        // earlier one.
                        if (pageCache.size() > 0) {
                            pageCache.clear();
                        }
                        FileInputStream fileInputStream = null;
                        BufferedInputStream bufferedInputStream = null;
                        BufferedReader bufferedReader = null;
                        boolean success = false;
                        try {
                            // An empty file still gets one zero-length block with id key_0, so the
                            // reader has a chapter to open.
                            if (novelFile.length() <= 0L) {
                                Chapter emptyChapter = new Chapter();
                                emptyChapter.id = currentBook.key + "_0";
                                emptyChapter.index = 0;
                                emptyChapter.title = " ";
                                emptyChapter.start = 0;
                                emptyChapter.setEnd(0);
                                emptyChapter.length = 0;
                                pageCache.addItem(emptyChapter);
                            } else {
                                String charset = ReaderCacheManager.getInstance().detectCharset(context, filePath);
                                fileInputStream = new FileInputStream(novelFile);
                                bufferedInputStream = new BufferedInputStream(fileInputStream);
                                bufferedReader = new BufferedReader(new InputStreamReader(bufferedInputStream, charset));
                                // Reads the file in 4096-character pieces, and each piece becomes
                                // one block. For a file of 10000 characters: block 0 covers 0 to
                                // 4096 and block 1 covers 4096 to 8192. The third read returns
                                // 1808, so the final block starts at 8192 with length 1808 and end
                                // 9999. If the length is an exact multiple of 4096, the loop ends
                                // at -1 without a short block.
                                char[] buffer = new char[4096];
                                int offset = 0;
                                int blockIndex = 0;
                                int read = bufferedReader.read(buffer);
                                while (read != -1) {
                                    totalRead += read;
                                    // A read shorter than the buffer is taken as the end of the
                                    // file, so the loop stops after adding this last block.
                                    if (read < 4096) {
                                        Chapter lastChapter = new Chapter();
                                        lastChapter.id = currentBook.key + "_" + blockIndex;
                                        lastChapter.index = blockIndex;
                                        lastChapter.title = " ";
                                        lastChapter.start = offset;
                                        // Full blocks store as their end the next block's start
                                        // offset, while this final block stores the total
                                        // character count minus one.
                                        totalRead--;
                                        lastChapter.setEnd(totalRead);
                                        lastChapter.length = read;
                                        pageCache.addItem(lastChapter);
                                        break;
                                    }
                                    Chapter blockChapter = new Chapter();
                                    blockChapter.id = currentBook.key + "_" + blockIndex;
                                    blockChapter.index = blockIndex;
                                    blockChapter.title = " ";
                                    blockChapter.start = offset;
                                    offset += read;
                                    blockChapter.setEnd(offset);
                                    blockChapter.length = read;
                                    pageCache.addItem(blockChapter);
                                    blockIndex++;
                                    read = bufferedReader.read(buffer);
                                }
                            }
                            // Reached only when the whole file was read without an exception;
                            // otherwise the page cache is discarded and result stays null.
                            success = true;
                        } catch (RuntimeException e) {
                            NovelRuntime.logError(e);
                        } catch (Exception e) {
                            NovelRuntime.logError(e);
                        } finally {
                            try {
                                if (fileInputStream != null) {
                                    fileInputStream.close();
                                }
                                if (bufferedInputStream != null) {
                                    bufferedInputStream.close();
                                }
                                if (bufferedReader != null) {
                                    bufferedReader.close();
                                }
                            } catch (Exception e) {
                                NovelRuntime.logError(e);
                            }
                        }
                        result = success ? pageCache : null;
                        break scan;
                    }
                }
            }
            result = chapterIndex;
        }
        return ReaderCacheManager.getInstance().buildEntry(book.key, result);
    }

    public static Context accessContext(DataServiceCallbackImpl impl) {
        return impl.mContext;
    }

    public static String getRichCurrentChapterId() {
        return sRichCurrentChapterId;
    }

    /**
     * Triggers AccountManager.refreshAccount and always returns null.
     */
    public static String refreshAccount(DataServiceCallbackImpl impl, long gid) {
        Context context = impl.mContext;
        AccountManager.refreshAccount();
        return null;
    }

    /**
     * Static bridge to the instance method getId, taking the instance as its first argument.
     */
    public static String accessId(DataServiceCallbackImpl impl, ChapterRef ref) {
        return impl.getId(ref);
    }

    /**
     * Replaces each run of CR and LF characters with a single CRLF and ensures the text ends with
     * CRLF. For example, "a\n\nb" becomes "a\r\nb\r\n", so blank lines collapse. Null or empty
     * input is returned as given.
     */
    public static String normalizeLineEnds(String source) {
        if (TextUtils.isEmpty(source)) {
            return source;
        }
        String text = source.replaceAll("[\\r\\n]+", "\r\n");
        return !text.endsWith("\r\n") ? text + "\r\n" : text;
    }

    /**
     * Returns its argument, so a caller can assign and use the catalog in one expression.
     */
    public static CatalogResult setCatalog(CatalogResult catalog) {
        sResultCatalog = catalog;
        return catalog;
    }

    /**
     * Builds a chapter from a fetched detail, with purchase and bonus information plus gid and cid
     * in the extra JSON. An extra that fails to build becomes "". Content that is not on the CDN
     * is unpacked and normalized. CDN content is taken from ChapterTextCache when present. If it
     * is absent, the salt is read, prepare runs, and the content is decoded, unpacked and cut to
     * its first 240 characters, then normalized and cached. For example, a decoded text of 1000
     * characters is cached and returned as its first 240.
     */
    public static NovelChapter realNovelChapter(String chapterId, NovelDetail detail, long gid, String cid) {
        String extra;
        try {
            JSONObject extraObject = new JSONObject();
            extraObject.put("show_autobuy_setting", detail.isShowAutoBuy());
            extraObject.put("buy_info", detail.getBuyInfo());
            extraObject.put("bonus_info", detail.getBonusInfo());
            extraObject.put("gid", gid);
            extraObject.put("cid", cid);
            extra = extraObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            extra = "";
        }
        String chapterContent;
        boolean loadedFromCdn;
        if (!detail.isCDN()) {
            String unpacked = ConfigUtils.unpackContent(detail.getContent());
            chapterContent = normalizeLineEnds(unpacked);
            loadedFromCdn = false;
        } else {
            String cachedContent = ChapterTextCache.get(detail.getCacheKey());
            if (TextUtils.isEmpty(cachedContent)) {
                String salt = detail.getSalt();
                detail.prepare();
                chapterContent = RemainTimeUtils.decodeContent(detail.getContentKey(), salt);
                loadedFromCdn = true;
            } else {
                chapterContent = normalizeLineEnds(cachedContent);
                loadedFromCdn = false;
            }
        }
        if (loadedFromCdn) {
            String cacheExtraContent = ConfigUtils.unpackContent(chapterContent);
            chapterContent = normalizeLineEnds(cacheExtraContent.length() > 240 ? cacheExtraContent.substring(0, 240) : cacheExtraContent);
            ChapterTextCache.put(detail.getCacheKey(), chapterContent);
        }
        String title = detail.getTitle();
        return new NovelChapter(chapterId, title, chapterContent, extra);
    }

    /**
     * Rebuilds a chapter from a cached detail. It returns null when the source, the trimmed title
     * or the content is empty, so the caller falls back to another source. The extra JSON marks
     * the chapter as not using the native cache, and the pay flag is copied from the requested
     * chapter.
     */
    public static NovelChapter buildChapterFromCache(String chapterId, NovelChapter chapterInfo, NovelDetail detail) {
        String payFlag = chapterInfo.payFlag;
        String source = detail.getSource();
        String title = detail.getTitle();
        String contentTitle = detail.getContent();
        if (TextUtils.isEmpty(source) || TextUtils.isEmpty(title.trim()) || TextUtils.isEmpty(contentTitle)) {
            return null;
        }
        String content = ConfigUtils.unpackContent(contentTitle);
        // The content always ends in CRLF, the same line ending the other chapter builders
        // guarantee.
        if (!content.endsWith("\r\n")) {
            content += "\r\n";
        }
        String extra;
        try {
            JSONObject json = new JSONObject();
            json.put("use_native_cache", false);
            json.put("cid", chapterId);
            json.put("status_code", String.valueOf(detail.getStatusCode()));
            extra = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            extra = "";
        }
        NovelChapter newChapter = new NovelChapter(chapterId, title, content, extra);
        newChapter.payFlag = payFlag;
        return newChapter;
    }

    /**
     * Fetches the catalog from the server and merges it with the saved directory. The cid argument
     * is sent as request.version. A failed or unstarted request marks failure and notifies. Type 4
     * books get one more chance from the local file. A null result in onSuccess changes nothing
     * and notifies no one.
     */
    public static void loadCatalogFromServer2(final int bookType, final long gid, String cid, final int returnFrom, String reason,
            final CatalogCallback callback, final boolean loginFlag) {
        Logger.debug("ReaderStart", "s2:onReaderStart()-loadCatalogFromServer() start");
        // The saved directory is reloaded here so the merge in onSuccess starts from the copy on
        // disk, and sDirectory keeps the local version for the version check after the merge.
        final Book localBook = sDirectory = ConfigUtils.loadBookDirectory(String.valueOf(gid));
        CatalogRequest request = new CatalogRequest(gid, "");
        final long netTime = System.currentTimeMillis();
        if (!TextUtils.isEmpty(reason)) {
            request.reason = reason;
        }
        final Context context = AppContext.getContext();
        request.callback = new LoadCallback() {
            @Override
            public void onFailure() {
                StatisticsLogger.reportEvent("request_return", "chapter", "" + (System.currentTimeMillis() - netTime),
                        String.valueOf(gid), "");
                sLoadFailed = true;
                if (bookType == 4 && (sResultCatalog = loadCatalogFromDisk()) != null) {
                    sLoadFailed = false;
                }
                notifyCatalogLoaded(context, callback, true);
                Logger.debug("ReaderStart", "s2:loadCatalogFromServer() net exception");
            }

            @Override
            public void onSuccess(Object object) {
                Book info = (Book) object;
                StatisticsLogger.reportEvent("request_return", "chapter", "" + (System.currentTimeMillis() - netTime),
                        String.valueOf(gid), "");
                // A full-update response deletes the book's cached data first, unless the load
                // came with returnFrom 2.
                if (info != null && info.isUpdateAll() && returnFrom != 2) {
                    ConfigUtils.deleteBookCache("" + gid);
                }
                if (info != null) {
                    sLoadFailed = false;
                    Book merged = ConfigUtils.mergeCatalog(localBook, "", info, returnFrom, true, info.isComplete(), false);
                    merged.setId(String.valueOf(gid));
                    Logger.debug("ReaderStart", "s2:loadCatalogFromServer() onSuccess - isUpdateAll:" + info.isUpdateAll());
                    Logger.debug("updateCatalog", "update mResultCatalog from server");
                    setCatalog(ConfigUtils.toCatalogResult(merged));
                    Logger.debug("ReaderStart", "s2:loadCatalogFromServer() onSuccess - transferCatalog:");
                    // notifyCatalogLoaded clears sReload, so it is set back to true right after.
                    // The next onLoadOrganizedCatalog then reruns prepareReader against the merged
                    // data.
                    notifyCatalogLoaded(context, callback, true);
                    if (!loginFlag) {
                        writeBookDirectory(merged, "" + gid);
                    }
                    String version = info.getVersion();
                    sReload = true;
                    Logger.debug("updateCatalog", "notify reader to reload catalog, reload=true");
                    Book currentDirectory = sDirectory;
                    // The reload event is dispatched only when the server version differs from the
                    // local directory's version, or when there was no local directory.
                    if (currentDirectory == null || !TextUtils.equals(version, currentDirectory.getVersion())) {
                        ReaderEvents.dispatch("reload", "");
                    }
                    // The first chapter is prefetched only if nothing has been cached yet, so a
                    // chapter already fetched is not requested again.
                    if (getCatalog() != null && sChapterCache.size() == 0) {
                        loadFirstChapter(gid);
                    }
                }
            }
        };
        request.version = cid;
        // If the request cannot start, the failure is reported at once, because no callback will
        // ever run.
        if (!request.execute()) {
            sLoadFailed = true;
            notifyCatalogLoaded(context, callback, true);
        }
    }

    /**
     * Passes prepareReader with the same arguments to NovelRuntime.execute as a task named
     * preloadChapter. The callback is answered from that task.
     */
    public static void preloadChapterAsync(final long gid, final int bookType, final String reason, final long timeStamp,
            final CatalogCallback callback) {
        NovelRuntime.execute(new Runnable() {
            @Override
            public void run() {
                DataServiceCallbackImpl.prepareReader(gid, bookType, reason, timeStamp, callback);
            }
        }, "preloadChapter", 1);
    }

    /**
     * Fetches one chapter synchronously, so the caller blocks until the request completes. The
     * result goes to a CacheResultCallback along with the name and flowId. An empty chapter id
     * does nothing.
     */
    public static void loadChapterContent(long gid, String name, String chapterId, int flowId) {
        if (TextUtils.isEmpty(chapterId)) {
            return;
        }
        ChapterRequest request = new ChapterRequest(gid, null, chapterId, false);
        request.action = "viewcontent";
        request.callback = new CacheResultCallback(chapterId, name, flowId);
        request.executeSync();
    }

    /**
     * Always clears sReload. A non-null callback gets onCatalogLoaded only when there is no
     * failure and a catalog exists; otherwise it gets onCatalogFailed. ReaderManager is told only
     * when sGid is above 0: with status 0 and the catalog on success, or with status 1 on failure,
     * but the failure event is sent only when reload is true. onLoadOrganizedCatalog passes false,
     * so a failure there sends no event.
     */
    public static void notifyCatalogLoaded(Context context, CatalogCallback callback, boolean reload) {
        Logger.debug("updateCatalog", "notifyCatalogLoadFinished,reload= false");
        sReload = false;
        if (callback != null) {
            if (!sLoadFailed) {
                CatalogResult catalogResult = sResultCatalog;
                if (catalogResult != null) {
                    callback.onCatalogLoaded(catalogResult);
                } else {
                    callback.onCatalogFailed();
                }
            } else {
                callback.onCatalogFailed();
            }
        }
        String message;
        if (sGid > 0L) {
            if (!sLoadFailed && sResultCatalog != null) {
                Log.d("lastPageInHost", "load new catalog");
                ReaderManager.init(context).sendEvent(sGid, 0, sResultCatalog);
            } else if (reload) {
                ReaderManager.init(context).sendEvent(sGid, 1);
            }
            Logger.debug("ReaderStart",
                    "s2-end1:notifyCatalogLoadFinished() :" + (System.currentTimeMillis() - StatisticsLogger.startTime));
            message = "catalog ready";
        } else {
            message = "catalog not ready";
        }
        Logger.debug("DataServiceCallbackImpl", message);
    }

    /**
     * Passes a ChapterResultTask holding the directory and name to NovelRuntime.execute under the
     * name novel_writeBookDirectory.
     */
    public static void writeBookDirectory(Book directory, String name) {
        NovelRuntime.execute(new ChapterResultTask(directory, name), "novel_writeBookDirectory", 3);
    }

    /**
     * Static bridge to deliverOnlineChapter, taking the instance as its first argument.
     */
    public static boolean accessDeliverOnlineChapter(DataServiceCallbackImpl impl, BookInfo book, NovelDetail detail, NovelChapter chapter,
            long gid, boolean reload, long sendId) {
        return impl.deliverOnlineChapter(book, detail, chapter, gid, reload, sendId);
    }

    /**
     * Sets mFree on the given instance and returns the value that was set.
     */
    public static boolean accessSetFree(DataServiceCallbackImpl impl, boolean free) {
        impl.mFree = free;
        return free;
    }

    public static boolean passThrough(boolean value) {
        return value;
    }

    /**
     * Returns the trimmed title, or "" when the reference or its title is null or empty.
     */
    public final String getTitle(ChapterRef ref) {
        if (ref != null) {
            String title = ref.title;
            if (!TextUtils.isEmpty(title)) {
                return title.trim();
            }
        }
        return "";
    }

    /**
     * Only records the gid; notifyCatalogLoaded later sends catalog events to this book.
     */
    @Override
    public void setCurrentGid(long gid) {
        sGid = gid;
    }

    /**
     * Requests the resource list for a chapter, and the ResourceListCallback receives this
     * instance and the gid. A null chapter or book, a negative parsed book id, or a request that
     * cannot start each sends status 1 with no arguments. This method uses the manager's
     * eventListener, while the chapter paths use eventSink.
     */
    @Override
    public void loadChapterResource(long gid, BookInfo book, CatalogResult catalog, NovelChapter chapter) {
        if (chapter != null && book != null) {
            long bid = ConfigUtils.parseGid(book.bookId);
            if (bid < 0L) {
                ReaderManager manager = ReaderManager.init(mContext);
                Object[] args = new Object[0];
                ReportSender listener = manager.eventListener;
                if (listener != null) {
                    listener.send(gid, 1, args);
                }
                return;
            }
            String cid = chapter.id;
            String title = chapter.title;
            ResourceRequest request = new ResourceRequest(bid, title, cid);
            request.callback = new ResourceListCallback(this, gid, request);
            if (!request.execute()) {
                ReaderManager manager = ReaderManager.init(mContext);
                Object[] args = new Object[0];
                ReportSender listener = manager.eventListener;
                if (listener != null) {
                    listener.send(gid, 1, args);
                }
            }
            return;
        }
        ReaderManager manager = ReaderManager.init(mContext);
        Object[] args = new Object[0];
        ReportSender listener = manager.eventListener;
        if (listener != null) {
            listener.send(gid, 1, args);
        }
    }

    /**
     * Called when the reader asks for the catalog. If a reload is pending and the book id parses
     * to a positive gid, prepareReader reruns on this thread with no callback, using the timestamp
     * from getInfoGid. If loading has failed, possibly in that rerun, the server load is retried
     * with returnFrom 0 and no callback; a negative id is reported as error -108 instead. Every
     * other path just calls notifyCatalogLoaded with reload false.
     */
    @Override
    public void onLoadOrganizedCatalog(long gid, BookInfo book, CatalogResult result) {
        sGid = gid;
        Logger.debug("ReaderStart", "s2:onLoadOrganizedCatalog() from reader");
        if (book != null && !TextUtils.isEmpty(book.bookId)) {
            long parseGid = ConfigUtils.parseGid(book.bookId);
            if (sReload && parseGid > 0L) {
                long infoGid = ConfigUtils.getInfoGid(book);
                prepareReader(parseGid, book.type, "reload", infoGid, null);
            }
            if (sLoadFailed) {
                if (TextUtils.isEmpty(book.bookId)) {
                    notifyCatalogLoaded(mContext, null, false);
                    return;
                }
                if (parseGid < 0L) {
                    StatisticsLogger.reportError("-108", "gid < 0 error", book.bookId, book.extra);
                    notifyCatalogLoaded(mContext, null, false);
                    return;
                }
                loadCatalogFromServer2(book.type, parseGid, "", 0, null, null, false);
                return;
            }
            notifyCatalogLoaded(mContext, null, false);
            return;
        }
        notifyCatalogLoaded(mContext, null, false);
    }

    /**
     * Delegates to Object.clone, which copies the fields shallowly. It throws
     * CloneNotSupportedException unless the class is Cloneable through its interfaces.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Reads "file_path" from the book's extra JSON. A missing key, malformed JSON or a missing
     * book gives null. Status 0 with that path is sent in every case, so the receiver must handle
     * a null path.
     */
    @Override
    public void onLoadFilePath(long gid, BookInfo book) {
        String filePath;
        if (book != null && !TextUtils.isEmpty(book.extraJson)) {
            try {
                JSONObject jsonObject = new JSONObject(book.extraJson);
                if (jsonObject.has("file_path")) {
                    filePath = jsonObject.getString("file_path");
                } else {
                    filePath = null;
                }
            } catch (JSONException e) {
                if (DEBUG) {
                    Log.d("DataServiceCallbackImpl", "json object", e);
                }
                filePath = null;
            }
        } else {
            filePath = null;
        }
        ReaderManager manager = ReaderManager.init(mContext);
        Object[] args = {filePath};
        ReportSender listener = manager.eventSink;
        if (listener != null) {
            listener.send(gid, 0, args);
        }
    }

    /**
     * Produces the text of one chapter and sends it to the reader's eventSink, trying sources in
     * order. After validation and content blocks, it tries offline files. Then type 4 books are
     * read from their local file. Then a pending auto-buy prefetch may be abandoned. Next come the
     * two in-memory caches, and last a network ChapterRequest. An offline file that cannot be read
     * does not end the method; it falls through to the later sources.
     */
    @Override
    public void onLoadOrganizedChapter(long gid, BookInfo book, CatalogResult catalog, NovelChapter chapter, boolean offline) {
        Logger.debug("ReaderStart", "s2-3 onLoadOrganizedChapter");
        if (chapter != null && book != null) {
            long bookGid = ConfigUtils.parseGid(book.bookId);
            if (bookGid < 0L) {
                StatisticsLogger.reportError("-116", "gid < 0 error", String.valueOf(bookGid), chapter.id);
                ReaderManager manager = ReaderManager.init(mContext);
                Object[] args = new Object[0];
                ReportSender listener = manager.eventSink;
                if (listener != null) {
                    listener.send(gid, 1, args);
                }
                return;
            }
            // A chapter with status 3, or a book blocked by BookPolicy, gets status 1 with four
            // arguments: a fixed message, a second text, -1 and 3.
            if (chapter.status == 3) {
                ReaderManager manager = ReaderManager.init(mContext);
                Object[] args = {"\u56e0\u90e8\u5206\u5185\u5bb9\u4e0d\u7b26\u5408\u56fd\u5bb6\u6cd5\u5f8b\u6cd5\u89c4\u8981\u6c42\uff0c\n \u672c\u7ae0\u8282\u5185\u5bb9\u6682\u65f6\u65e0\u6cd5\u9605\u8bfb; \n \u5c0f\u7f16\u6b63\u5728\u52aa\u529b\u4fee\u590d\uff0c\u8bf7\u8010\u5fc3\u7b49\u5f85\u3002",
                        "\u524d\u5f80\u4e0b\u7ae0", -1, 3};
                ReportSender listener = manager.eventSink;
                if (listener != null) {
                    listener.send(gid, 1, args);
                }
                return;
            }
            if (BookPolicy.isBlocked(book.bookId)) {
                ReaderManager manager = ReaderManager.init(mContext);
                Object[] args = {"\u56e0\u90e8\u5206\u5185\u5bb9\u4e0d\u7b26\u5408\u56fd\u5bb6\u6cd5\u5f8b\u6cd5\u89c4\u8981\u6c42\uff0c\n \u672c\u7ae0\u8282\u5185\u5bb9\u6682\u65f6\u65e0\u6cd5\u9605\u8bfb; \n \u5c0f\u7f16\u6b63\u5728\u52aa\u529b\u4fee\u590d\uff0c\u8bf7\u8010\u5fc3\u7b49\u5f85\u3002",
                        "\u524d\u5f80\u4e0b\u7ae0", -1, 3};
                ReportSender listener = manager.eventSink;
                if (listener != null) {
                    listener.send(gid, 1, args);
                }
                return;
            }
            // Without metadata, the CDN path and chapter key become null while the decrypt key and
            // volume become "".
            ChapterMeta meta = chapter.meta;
            String cdnPath;
            String chapterKey;
            if (meta != null) {
                cdnPath = meta.cdnPath;
                chapterKey = meta.chapterKey;
            } else {
                chapterKey = null;
                cdnPath = null;
            }
            String decryptKey;
            String volume;
            if (meta != null) {
                decryptKey = meta.decryptKey;
                volume = meta.volume;
            } else {
                volume = "";
                decryptKey = "";
            }
            boolean checkOfflineInNewFormat = ConfigUtils.checkOfflineInNewFormat(chapter, book.bookId);
            String message;
            if (checkOfflineInNewFormat) {
                FileUtils.log("DataServiceCallbackImpl", "onLoadOrganizedChapter", "checkOfflineInNewFormat : true");
                // The chapter key must have exactly two parts separated by "|", and the second
                // part names the chapter file. For example, "abc|123" loads the file for chapter
                // 123. A missing or malformed key returns without sending anything.
                if (TextUtils.isEmpty(chapterKey)) {
                    return;
                }
                String[] chapterIds = chapterKey.split("\\|");
                if (chapterIds.length != 2) {
                    return;
                }
                // The last argument is true only when the book's flag is "0".
                String offlineText = ConfigUtils.loadOfflineText(BookPolicy.getChapterFile(book.bookId, chapterIds[1]), decryptKey,
                        TextUtils.equals(book.flag, "0"));
                if (offlineText != null) {
                    // A non-empty text gets a trailing CRLF, while an empty string is delivered as
                    // it is. Only a null result counts as a failure.
                    String content = !TextUtils.isEmpty(offlineText) && !offlineText.endsWith("\r\n")
                            ? offlineText + "\r\n" : offlineText;
                    NovelChapter newChapter = new NovelChapter(chapterKey, chapter.title, content, chapter.extra);
                    newChapter.payFlag = chapter.payFlag;
                    ReaderManager manager = ReaderManager.init(mContext);
                    Object[] args = {newChapter};
                    ReportSender listener = manager.eventSink;
                    if (listener != null) {
                        listener.send(gid, 0, args);
                    }
                    FileUtils.log("DataServiceCallbackImpl", "onLoadOrganizedChapter",
                            "loadoffline chapter success : " + chapter.title);
                    return;
                } else {
                    Context context = mContext;
                    // The error toast is shown only for the chapter currently displayed, so
                    // failures while prefetching other chapters stay silent.
                    if (context != null && chapter.index == ReaderManager.init(context).getCurrentChapterIndex()) {
                        ToastMaker.makeText(mContext, R.string.novel_load_offline_file_error).show(false);
                    }
                    message = "offline file error";
                    FileUtils.log("DataServiceCallbackImpl", "onLoadOrganizedChapter", message);
                }
            } else {
                // For chapters the catalog marks as offline, three storage layouts are tried. The
                // new-format directory and the legacy directory both use
                // base/subDir/chapterId.txt. When the book has neither, the older single-file
                // layout is read through meta.filePath.
                if (!ConfigUtils.checkOfflineByCatalog(chapter)) {
                    message = "checkOfflineByCatalog : false";
                } else {
                    FileUtils.log("DataServiceCallbackImpl", "onLoadOrganizedChapter", "checkOfflineByCatalog : true");
                    FileUtils.log("DataServiceCallbackImpl", "onLoadOrganizedChapter", "NovelSegmentSwitch : useNewFormat");
                    String offlineText;
                    if (ConfigUtils.isNewFormat(bookGid)) {
                        FileUtils.log("DataServiceCallbackImpl", "onLoadOrganizedChapter", "checkOfflineInNewFormat : true");
                        String newFormatDir = FileUtils.getNewFormatDir(bookGid);
                        String chapterId = chapterKey.split("\\u007C")[1];
                        String subDirID = FileUtils.getNewChapterSubDirID(chapterId);
                        StringBuffer buffer = new StringBuffer().append(newFormatDir);
                        String separator = File.separator;
                        String filePath = buffer.append(separator).append(subDirID).append(separator).append(chapterId).append(".txt").toString();
                        offlineText = ConfigUtils.loadOfflineText(filePath, decryptKey, TextUtils.equals(book.flag, "0"));
                    } else if (!ConfigUtils.isLegacyFormat(bookGid)) {
                        FileUtils.log("DataServiceCallbackImpl", "onLoadOrganizedChapter", "checkOfflineInNewFormat : false");
                        String metaFilePath;
                        if (meta == null) {
                            metaFilePath = null;
                        } else {
                            metaFilePath = meta.filePath;
                        }
                        String bookContentText;
                        if (!TextUtils.isEmpty(metaFilePath)) {
                            bookContentText = BookDatabase.getInstance().readFileContent(metaFilePath);
                        } else {
                            bookContentText = "";
                        }
                        // The older layout is used only when isOldFormatAvailable accepts the
                        // content read from the file and its path; an empty path gives "" content.
                        if (ConfigUtils.isOldFormatAvailable(bookContentText, metaFilePath)) {
                            FileUtils.log("DataServiceCallbackImpl", "onLoadOrganizedChapter",
                                    "checkOfflineInOldFormat : true");
                            offlineText = ConfigUtils.loadLegacyOfflineText(bookContentText, decryptKey, volume, TextUtils.equals(book.flag, "0"));
                        } else {
                            FileUtils.log("DataServiceCallbackImpl", "onLoadOrganizedChapter",
                                    "checkOfflineInOldFormat : false");
                            offlineText = null;
                        }
                    } else {
                        FileUtils.log("DataServiceCallbackImpl", "onLoadOrganizedChapter", "checkOfflineInNewFormat : true");
                        String legacyFormatDir = FileUtils.getLegacyFormatDir(bookGid);
                        String chapterId = chapterKey.split("\\u007C")[1];
                        String subDirID = FileUtils.getNewChapterSubDirID(chapterId);
                        StringBuffer buffer = new StringBuffer().append(legacyFormatDir);
                        String separator = File.separator;
                        String filePath = buffer.append(separator).append(subDirID).append(separator).append(chapterId).append(".txt").toString();
                        offlineText = ConfigUtils.loadOfflineText(filePath, decryptKey, TextUtils.equals(book.flag, "0"));
                    }
                    if (offlineText != null) {
                        String content = !TextUtils.isEmpty(offlineText) && !offlineText.endsWith("\r\n")
                                ? offlineText + "\r\n" : offlineText;
                        NovelChapter newChapter = new NovelChapter(chapterKey, chapter.title, content, chapter.extra);
                        newChapter.payFlag = chapter.payFlag;
                        ReaderManager manager = ReaderManager.init(mContext);
                        Object[] args = {newChapter};
                        ReportSender listener = manager.eventSink;
                        if (listener != null) {
                            listener.send(gid, 0, args);
                        }
                        FileUtils.log("DataServiceCallbackImpl", "onLoadOrganizedChapter",
                                "loadoffline chapter success : " + chapter.title);
                        return;
                    }
                    Context context = mContext;
                    if (context != null && chapter.index == ReaderManager.init(context).getCurrentChapterIndex()) {
                        ToastMaker.makeText(mContext, R.string.novel_load_offline_file_error).show(false);
                    }
                    message = "offline file error";
                }
                FileUtils.log("DataServiceCallbackImpl", "onLoadOrganizedChapter", message);
            }
            // Type 4 books are read from the local text file. The result is sent as status 0 with
            // the chapter, or as status 1 after error -117, and the method returns silently when
            // there is no eventSink.
            if (book.type == 4) {
                NovelChapter txtChapter = loadTxtChapter(mContext, chapter);
                Object[] args;
                ReportSender listener;
                int status;
                if (txtChapter != null) {
                    ReaderManager manager = ReaderManager.init(mContext);
                    args = new Object[]{txtChapter};
                    listener = manager.eventSink;
                    if (listener == null) {
                        return;
                    }
                    status = 0;
                } else {
                    StatisticsLogger.reportError("-117", "txt chapter parse error", book.bookId, "");
                    ReaderManager manager = ReaderManager.init(mContext);
                    args = new Object[0];
                    listener = manager.eventSink;
                    if (listener == null) {
                        return;
                    }
                    status = 1;
                }
                listener.send(gid, status, args);
                return;
            }
            FileUtils.log("DataServiceCallbackImpl", "onLoadOrganizedChapter", "load online data");
            // The account is refreshed before any online source is tried.
            AccountManager.refreshAccount();
            int chapterIndex = chapter.index;
            boolean abandonPrefetch;
            // When the app is not in direct-read mode and auto-buy is "1", requests away from the
            // current chapter are dropped. Since && binds tighter than ||, the test reads: forward
            // and more than one chapter ahead, or backward and not the current chapter. With
            // current chapter 10 reading forward, a request for 12 is dropped and one for 11
            // proceeds. A dropped request sends status 7.
            if (!ConfigUtils.isDirectRead() && TextUtils.equals("1", BookDatabase.getInstance().getAutoBuyStatus(bookGid))) {
                boolean readingForward = ReaderManager.init(mContext).isReadingForward();
                int currentIndex = ReaderManager.init(mContext).getCurrentChapterIndex();
                if (readingForward && chapterIndex - currentIndex > 1 || !readingForward && chapterIndex != currentIndex) {
                    abandonPrefetch = true;
                } else {
                    abandonPrefetch = false;
                }
            } else {
                abandonPrefetch = false;
            }
            if (abandonPrefetch) {
                if (DEBUG) {
                    Log.d("DataServiceCallbackImpl", "Abandon prefech task because autobuy = AUTOBUY_STATUS_ON!");
                }
                ReaderManager manager = ReaderManager.init(mContext);
                Object[] args = new Object[0];
                ReportSender listener = manager.eventSink;
                if (listener != null) {
                    listener.send(gid, 7, args);
                }
                return;
            }
            try {
                HashMap<String, NovelDetail> richCache;
                NovelDetail chapterDetail;
                NovelChapter cacheChapter;
                // The first cache holds the detail prefetched by loadFirstChapter. It is used only
                // when that recorded id equals this chapter's id.
                if (!TextUtils.isEmpty(sRichCurrentChapterId) && (richCache = sChapterCache) != null
                        && richCache.get(sRichCurrentChapterId) != null && sRichCurrentChapterId.equals(chapter.id)
                        && (chapterDetail = sChapterCache.get(sRichCurrentChapterId)) != null) {
                    cacheChapter = buildChapterFromCache(sRichCurrentChapterId, chapter, chapterDetail);
                } else {
                    cacheChapter = null;
                }
                if (cacheChapter != null) {
                    ReaderManager manager = ReaderManager.init(mContext);
                    Object[] args = {cacheChapter};
                    ReportSender listener = manager.eventSink;
                    if (listener != null) {
                        listener.send(gid, 0, args);
                    }
                    return;
                }
                ChapterMeta currentMeta = chapter.meta;
                String key;
                if (currentMeta != null) {
                    key = currentMeta.chapterKey;
                } else {
                    key = null;
                }
                // The second cache is keyed by chapter key. Its detail is decoded into place
                // first, and the result is sent only if it has content. Any exception in either
                // cache lookup falls through to the network request.
                HashMap<String, NovelDetail> chapterCache = sChapterCache;
                NovelDetail cachedDetail;
                if (chapterCache != null) {
                    cachedDetail = chapterCache.get(key);
                } else {
                    cachedDetail = null;
                }
                if (cachedDetail != null) {
                    String salt = cachedDetail.getSalt();
                    cachedDetail.setContent(RemainTimeUtils.decodeContent(cachedDetail.getContentKey(), salt));
                    NovelChapter realData = buildChapterFromCache(key, chapter, cachedDetail);
                    if (realData != null && !TextUtils.isEmpty(realData.content)) {
                        ReaderManager manager = ReaderManager.init(mContext);
                        Object[] args = {realData};
                        ReportSender listener = manager.eventSink;
                        if (listener != null) {
                            listener.send(gid, 0, args);
                        }
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Logger.debug("ReaderStart", "s2-4 content task start");
            // The network request carries the CDN path, the chapter key and the offline flag.
            // Display mode 2 leaves the request's default unchanged. The ChapterContentCallback
            // receives both the parsed book id and the reader's gid, for the reply.
            ChapterRequest request = new ChapterRequest(bookGid, cdnPath, chapterKey, offline);
            long startTime = System.currentTimeMillis();
            request.action = "viewcontent";
            int displayMode = book.displayMode;
            if (displayMode != 2) {
                request.displayMode = displayMode;
            }
            request.readPosition = BookDatabase.getInstance().getReadPosition(bookGid);
            readExtraInfo(book);
            String chapterId = chapter.id;
            ChapterMeta requestMeta = chapter.meta;
            String requestChapterKey = requestMeta != null ? requestMeta.chapterKey : null;
            boolean directRead = ConfigUtils.isDirectRead();
            request.callback = new ChapterContentCallback(this, startTime, book, requestChapterKey, bookGid, gid, directRead, chapter,
                    chapterId, offline);
            // When the request cannot start, the reader gets status 1. If the chapter is the one
            // on screen, is not marked with pay flag "1", the book is not pay-exempt and mFree is
            // still set, a pay-status toast is shown once. mFree is then cleared and a
            // DataServiceTask is posted on the main thread after 1000 ms.
            if (!request.execute()) {
                StatisticsLogger.reportError("-127", "content task start fail", String.valueOf(bookGid), chapterKey);
                ReaderManager manager = ReaderManager.init(mContext);
                Object[] args = new Object[0];
                ReportSender listener = manager.eventSink;
                if (listener != null) {
                    listener.send(gid, 1, args);
                }
                if (chapter.index == ReaderManager.init(mContext).getCurrentChapterIndex() && !"1".equals(chapter.payFlag)
                        && !BookPolicy.isPayExempt(book.bookId) && mFree) {
                    ToastMaker.makeText(mContext, R.string.novel_check_pay_status).show(false);
                    mFree = false;
                    new Handler(Looper.getMainLooper()).postDelayed(new DataServiceTask(this), 1000L);
                }
            }
            return;
        }
        // A missing chapter or book is reported as error -115 and answered with status 1.
        StatisticsLogger.reportError("-115", "book null or chapter null error", "", "");
        ReaderManager manager = ReaderManager.init(mContext);
        Object[] args = new Object[0];
        ReportSender listener = manager.eventSink;
        if (listener != null) {
            listener.send(gid, 1, args);
        }
    }

    /**
     * Passes the end-of-book event to LastPageHelper.handleReadOver with the same gid and book
     * info.
     */
    @Override
    public void onReadOver(long gid, BookInfo bookInfo) {
        LastPageHelper.handleReadOver(gid, bookInfo);
    }

    /**
     * Parses the book's extra JSON with an otherwise empty ReadOverTask and returns the cid it
     * extracts.
     */
    public final String readExtraInfo(BookInfo book) {
        ReadOverTask readOverTask = new ReadOverTask(null, null, -1, null, null);
        readOverTask.parse(book.extraJson);
        return readOverTask.cid;
    }

    /**
     * Returns the trimmed id, or "" when the reference or its id is null or empty.
     */
    public final String getId(ChapterRef ref) {
        if (ref != null) {
            String id = ref.id;
            if (!TextUtils.isEmpty(id)) {
                return id.trim();
            }
        }
        return "";
    }

    /**
     * Reads one block of the local text book. The block is found in the page cache by chapter id,
     * then by title, and index 0 is used when both fail. The reader skips to the block's start and
     * reads its length in characters, which matches the character offsets loadCatalogFromDisk
     * stores. A short skip or read is only logged, so the unread part of the array keeps its
     * default characters. Empty text becomes a single space. Any exception returns null.
     */
    public NovelChapter loadTxtChapter(Context context, NovelChapter chapter) {
        NovelBook novelBook = ReaderCacheManager.getInstance().book;
        FileInputStream fileInputStream = null;
        if (novelBook == null) {
            return null;
        }
        ReaderCacheManager fileCache = ReaderCacheManager.getInstance();
        ChapterIndex pageCache = fileCache.pageCache;
        Chapter txtChapter;
        if (pageCache != null) {
            int index;
            if (chapter != null) {
                index = pageCache.indexOfId(chapter.id);
                if (index < 0) {
                    Log.w("ReaderSdkManager",
                            "\u67e5\u627e\u7ae0\u8282id\u5931\u8d25\uff0c\u901a\u8fc7id\u67e5\u627eindex \u4fe1\u606f = "
                            + chapter.id + "  index = " + index);
                    index = fileCache.pageCache.indexOfName(chapter.title);
                }
            } else {
                index = -1;
            }
            int itemIndex = index < 0 ? 0 : index;
            txtChapter = fileCache.pageCache.getItem(itemIndex);
        } else {
            txtChapter = null;
        }
        BufferedInputStream inputStream = null;
        BufferedReader reader = null;
        NovelChapter data = null;
        try {
            File file = new File(novelBook.filePath);
            String charset = ReaderCacheManager.getInstance().detectCharset(context, novelBook.filePath);
            fileInputStream = new FileInputStream(file);
            inputStream = new BufferedInputStream(fileInputStream);
            reader = new BufferedReader(new InputStreamReader(inputStream, charset));
            long position = txtChapter.start;
            if (reader.skip(position) != position) {
                Log.d("txtreader", "skip less than offset0");
            }
            int length = txtChapter.length;
            char[] array = new char[length];
            if (reader.read(array, 0, length) != length) {
                Log.d("txtreader", "Loading length is not equal with the length that we except");
            }
            String text = new String(array);
            String content = TextUtils.isEmpty(text) ? " " : text;
            data = new NovelChapter(chapter.id, chapter.title, content, chapter.extra);
            data.meta = chapter.meta;
            data.index = txtChapter.index;
        } catch (RuntimeException ex) {
            NovelRuntime.logError(ex);
        } catch (Exception ex) {
            NovelRuntime.logError(ex);
        } finally {
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception ex) {
                NovelRuntime.logError(ex);
            }
        }
        return data;
    }

    /**
     * Turns a fetched chapter detail into a NovelChapter and sends it to the eventSink under
     * sendId. It returns true only when something was sent. CDN chapters first check the native
     * cache stamp, then decode from the CDN if the stamp is not valid. After a CDN chapter is
     * delivered, the stamp is rewritten, which restarts the expiry window.
     */
    public final boolean deliverOnlineChapter(BookInfo book, NovelDetail chapterInfo, NovelChapter chapter, long gid, boolean reload,
            long sendId) {
        if (chapter != null && chapterInfo != null) {
            ChapterMeta meta = chapter.meta;
            String cachePath;
            String cid;
            if (meta != null) {
                cachePath = meta.cachePath;
                cid = meta.chapterKey;
            } else {
                cid = null;
                cachePath = null;
            }
            // Status code 100 posts the book id and chapter index on the EventBus before the
            // content is processed.
            if (chapterInfo.getStatusCode() == 100) {
                EventBus.instance.post(book.bookId, chapter.index);
            }
            String source = chapterInfo.getSource();
            String title = chapterInfo.getTitle();
            if (DEBUG) {
                Log.d("ChapterCacheTimeStamp", "chapter isCDN : " + chapterInfo.isCDN());
            }
            boolean isCdn = chapterInfo.isCDN();
            String timeStampString = "";
            boolean useNativeContentCache;
            String content;
            if (!isCdn) {
                content = chapterInfo.getContent();
                useNativeContentCache = false;
            } else {
                String contentKey = chapterInfo.getContentKey();
                boolean nativeContentCacheValid;
                // The native cache is valid only when its directory under the cache directory
                // holds timestamp, chapterIndex and chapterCharacter files. The timestamp JSON
                // must also have positive save and expire times, a non-empty token, an age below
                // the expire time, and a token equal to md5 of the current content key. For
                // example, saved at 1,000,000 ms with expire 600,000: at 1,300,000 the age of
                // 300,000 is valid, while at 1,700,000 the stamp has expired.
                if (!TextUtils.isEmpty(cachePath)) {
                    String contentPath = Paths.getFileName(Paths.cacheDirectory(), cachePath);
                    String savedTimeStamp = "";
                    if (new File(contentPath).exists()) {
                        String separator = File.separator;
                        File timeStampFile = new File(contentPath + separator + "timestamp");
                        if (timeStampFile.exists()
                                && new File(contentPath + separator + "chapterIndex").exists()
                                && new File(contentPath + separator + "chapterCharacter").exists()) {
                            Reader reader = null;
                            BufferedReader bufferedReader = null;
                            try {
                                reader = new FileReader(timeStampFile);
                                bufferedReader = new BufferedReader(reader);
                                StringBuffer buffer = new StringBuffer();
                                while (true) {
                                    String readLine = bufferedReader.readLine();
                                    if (readLine == null) {
                                        break;
                                    }
                                    buffer.append(readLine);
                                }
                                savedTimeStamp = buffer.toString();
                            } catch (Throwable th) {
                                th.printStackTrace();
                            } finally {
                                if (bufferedReader != null) {
                                    try {
                                        bufferedReader.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (reader != null) {
                                    try {
                                        reader.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                    boolean debug = DEBUG;
                    if (debug) {
                        ReaderEvents.debugLog("checkNativeContentCacheValidity: timestampString: ", savedTimeStamp, "ChapterCacheTimeStamp");
                    }
                    if (TextUtils.isEmpty(savedTimeStamp)) {
                        if (debug) {
                            Log.d("ChapterCacheTimeStamp", "Native content cache invalid. TimeStamp file error");
                        }
                        nativeContentCacheValid = false;
                    } else {
                        try {
                            JSONObject json = new JSONObject(savedTimeStamp);
                            long cacheSaveTime = json.optLong("cache_save_time", -1L);
                            long cacheExpireTime = json.optLong("cache_expire_time", -1L);
                            long cacheAge = System.currentTimeMillis() - cacheSaveTime;
                            String savedTokenValue = json.optString("token_value");
                            if (cacheSaveTime > 0L && cacheExpireTime > 0L && cacheAge > 0L && !TextUtils.isEmpty(savedTokenValue)
                                    && cacheAge < cacheExpireTime) {
                                if (TextUtils.equals(savedTokenValue, md5(contentKey))) {
                                    nativeContentCacheValid = true;
                                } else {
                                    if (debug) {
                                        Log.d("ChapterCacheTimeStamp", "Native content cache invalid. Token has changed");
                                    }
                                    nativeContentCacheValid = false;
                                }
                            } else {
                                if (debug) {
                                    Log.d("ChapterCacheTimeStamp",
                                            "Native content cache invalid. Timestamp expired. expireTime : " + cacheExpireTime);
                                }
                                nativeContentCacheValid = false;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            nativeContentCacheValid = false;
                        }
                    }
                } else {
                    nativeContentCacheValid = false;
                }
                if (!nativeContentCacheValid) {
                    if (DEBUG) {
                        Log.d("ChapterCacheTimeStamp", "Native content cache invalid. Get content from CDN");
                    }
                    // The salt is read before prepare runs, and the content key is read after it,
                    // the same order realNovelChapter uses.
                    String salt = chapterInfo.getSalt();
                    long start = System.currentTimeMillis();
                    chapterInfo.prepare();
                    content = RemainTimeUtils.decodeContent(chapterInfo.getContentKey(), salt);
                    StatisticsLogger.reportEvent("request_return", "cdn", "" + (System.currentTimeMillis() - start),
                            String.valueOf(gid), cid);
                    useNativeContentCache = false;
                } else {
                    if (DEBUG) {
                        Log.d("ChapterCacheTimeStamp", "Native content cache valid. Use native cache");
                    }
                    // With a valid native cache no text is decoded: the content stays empty and
                    // use_native_cache is true in the extra JSON.
                    content = "";
                    useNativeContentCache = true;
                }
            }
            String payFlag = chapter.payFlag;
            // Content is unpacked only when non-empty and then ends in CRLF. A native-cache
            // chapter keeps its empty content.
            if (!TextUtils.isEmpty(content)) {
                content = ConfigUtils.unpackContent(content);
                if (!TextUtils.isEmpty(content) && !content.endsWith("\r\n")) {
                    content += "\r\n";
                }
            }
            // Without a source or a non-blank title nothing is sent and the method returns false.
            if (!TextUtils.isEmpty(source) && !TextUtils.isEmpty(title.trim())) {
                String extra;
                try {
                    JSONObject json = new JSONObject();
                    json.put("use_native_cache", useNativeContentCache);
                    json.put("cid", cid);
                    json.put("status_code", String.valueOf(chapterInfo.getStatusCode()));
                    extra = json.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                    extra = "";
                }
                NovelChapter chapterResult = new NovelChapter(chapter.id, title, content, extra);
                chapterResult.payFlag = payFlag;
                boolean deliver;
                // A reload delivery must carry a catalog. Each non-null chapter of the detail's
                // catalog info becomes a CatalogItem with its price fields. If that catalog is
                // missing or has no items, nothing is sent.
                if (reload) {
                    Book catalogInfo = chapterInfo.getCatalogInfo();
                    if (catalogInfo != null) {
                        if (DEBUG) {
                            Log.d("DataServiceCallbackImpl",
                                    "onOnlineResourceRefreshing onSuccess catalogInfo: " + catalogInfo.toString());
                        }
                        List<BookChapter> chapters = catalogInfo.getChapters();
                        if (chapters != null && chapters.size() > 0) {
                            CatalogResult catalogResult = new CatalogResult(book.bookId, catalogInfo.isComplete(), null);
                            for (BookChapter bookChapter : chapters) {
                                if (bookChapter != null) {
                                    if (DEBUG) {
                                        Log.d("DataServiceCallbackImpl",
                                                "catalog item: " + bookChapter.toString());
                                    }
                                    CatalogItem catalogItem = new CatalogItem(bookChapter.getChapterId(), bookChapter.getChapterTitle(),
                                            bookChapter.getOrder(), 1);
                                    catalogItem.priceType = bookChapter.getPriceType();
                                    catalogItem.priceExtra = bookChapter.getPriceExtra();
                                    catalogResult.addItem(catalogItem);
                                }
                            }
                            if (catalogResult.size() > 0) {
                                chapterResult.catalog = catalogResult;
                                deliver = true;
                            } else {
                                deliver = false;
                            }
                        } else {
                            deliver = false;
                        }
                    } else {
                        deliver = false;
                    }
                } else {
                    deliver = true;
                }
                if (deliver) {
                    ReaderManager manager = ReaderManager.init(mContext);
                    Object[] args = {chapterResult};
                    ReportSender listener = manager.eventSink;
                    if (listener != null) {
                        listener.send(sendId, 0, args);
                    }
                    if (chapterInfo.isCDN()) {
                        // The expire time is stored in milliseconds, for example 3600 becomes
                        // 3,600,000, which matches the age computed when the stamp is checked.
                        long expireTime = chapterInfo.getExpireTime();
                        String cacheKey = chapterInfo.getContentKey();
                        try {
                            String tokenValue = md5(cacheKey);
                            long nowTime = System.currentTimeMillis();
                            JSONObject jsonTimeStamp = new JSONObject();
                            jsonTimeStamp.put("cache_save_time", nowTime);
                            jsonTimeStamp.put("cache_expire_time", expireTime * 1000L);
                            jsonTimeStamp.put("token_value", tokenValue);
                            timeStampString = jsonTimeStamp.toString();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        boolean debug = DEBUG;
                        if (debug) {
                            ReaderEvents.debugLog("putTimeStampFile. timeStampString : ", timeStampString, "ChapterCacheTimeStamp");
                        }
                        // If the stamp JSON could not be built, any existing stamp file is
                        // deleted, so an older stamp cannot validate the cache later.
                        if (TextUtils.isEmpty(timeStampString)) {
                            String timeStampPath = Paths.getFileName(Paths.cacheDirectory(), cachePath) + File.separator + "timestamp";
                            File file = new File(timeStampPath);
                            if (file.exists()) {
                                file.delete();
                            }
                            if (debug) {
                                Log.d("ChapterCacheTimeStamp", "putTimeStampFile fail : timeStampString is empty");
                            }
                        } else {
                            try {
                                String timeStampDir = Paths.getFileName(Paths.cacheDirectory(), cachePath);
                                File dir = new File(timeStampDir);
                                if (!dir.exists()) {
                                    dir.mkdirs();
                                }
                                String timeStampFilePath = timeStampDir + File.separator + "timestamp";
                                // The stamp file is overwritten rather than appended, so it always
                                // holds exactly one JSON object.
                                try (Writer timestampWriter = new FileWriter(timeStampFilePath, false)) {
                                    timestampWriter.write(timeStampString);
                                    timestampWriter.flush();
                                }
                            } catch (FileNotFoundException e) {
                                if (DEBUG) {
                                    Log.d("ChapterCacheTimeStamp", "putTimeStampFile fail : FileNotFoundException");
                                }
                            } catch (IOException e) {
                                if (DEBUG) {
                                    Log.d("ChapterCacheTimeStamp", "putTimeStampFile fail : IOException");
                                }
                            }
                        }
                    }
                    Logger.debug("ReaderStart", "s2-5 content notifyLoadDataFinished");
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Loads the catalog up to the book's last chapter. It requires a book, a non-negative parsed
     * id and a valid catalog. The catalog's last cid may be a query string: its "cid" parameter is
     * used when present, and otherwise the whole value. The request starts from the cid cached in
     * the book's extra JSON and targets that last cid, with the reply going to a
     * DirectoryLoadCallback. Each failure is reported with its own error code and sends status 1.
     */
    @Override
    public void loadLastChapter(long gid, BookInfo book, CatalogResult catalog) {
        if (book == null) {
            StatisticsLogger.reportError("-128", "book null error", "", "");
            ReaderManager manager = ReaderManager.init(mContext);
            Object[] args = new Object[0];
            ReportSender listener = manager.eventSink;
            if (listener != null) {
                listener.send(gid, 1, args);
            }
            return;
        }
        long bookGid = ConfigUtils.parseGid(book.bookId);
        if (bookGid >= 0L && catalog != null && catalog.valid) {
            ReadOverTask task = new ReadOverTask(null, null, -1, null, null);
            task.parse(book.extraJson);
            String cacheCid = task.cid;
            String lastCid = catalog.lastCid;
            if (!TextUtils.isEmpty(lastCid)) {
                lastCid = ConfigUtils.getQueryParam(lastCid, "cid");
                if (TextUtils.isEmpty(lastCid)) {
                    lastCid = catalog.lastCid;
                }
            }
            if (TextUtils.isEmpty(lastCid)) {
                StatisticsLogger.reportError("-130", "lastcid null error", String.valueOf(bookGid), lastCid);
                ReaderManager manager = ReaderManager.init(mContext);
                Object[] args = new Object[0];
                ReportSender listener = manager.eventSink;
                if (listener != null) {
                    listener.send(gid, 1, args);
                }
                return;
            }
            CatalogRequest request = new CatalogRequest(bookGid, cacheCid);
            long netTime = System.currentTimeMillis();
            request.callback = new DirectoryLoadCallback(this, netTime, book, gid, book.bookId, lastCid);
            if (!TextUtils.isEmpty(lastCid)) {
                request.targetCid = lastCid;
            }
            if (!request.execute()) {
                StatisticsLogger.reportError("-134", "start net task error in chapter", String.valueOf(bookGid), "");
                ReaderManager manager = ReaderManager.init(mContext);
                Object[] args = new Object[0];
                ReportSender listener = manager.eventSink;
                if (listener != null) {
                    listener.send(gid, 1, args);
                }
            }
            return;
        }
        StatisticsLogger.reportError("-129", "gid < 0 error", String.valueOf(bookGid), "");
        ReaderManager manager = ReaderManager.init(mContext);
        Object[] args = new Object[0];
        ReportSender listener = manager.eventSink;
        if (listener != null) {
            listener.send(gid, 1, args);
        }
    }

    /**
     * notifyCatalogLoaded calls exactly one of these methods each time it receives a non-null
     * callback.
     */
    public interface CatalogCallback {
        void onCatalogFailed();

        void onCatalogLoaded(CatalogResult catalogResult);
    }
}
