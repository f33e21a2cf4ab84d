/*
 * Static helpers for the reader's last page. They dispatch the callshowlastpage event, report
 * errors to statistics and to the reader's event sink, and start a read-over task for a book. When
 * the last page is interrupted, they reload the current book's catalog, and CatalogLoadCallback
 * handles the result.
 */
package app.lastpage;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.searchbox.story.DataServiceCallbackImpl;

import app.novel.ui.Logger;
import app.novel.ui.StatisticsLogger;

import database.BookDatabase;

import report.ReportSender;

import org.json.JSONException;
import org.json.JSONObject;

import novel.reader.ConfigUtils;
import novel.reader.ReadOverTask;

import text.ReaderEvents;

import records.BookRecord;

import app.download.BookInfo;
import app.download.ReaderManager;

import app.AppContext;

public abstract class LastPageHelper {
    /**
     * Controls stack-trace printing in handleReadOver.
     */
    public static final boolean debug = AppContext.DEBUG;

    public static void logShowLastPage() {
        ReaderEvents.dispatch("callshowlastpage", "");
    }

    public static void reportError(long cid, String error, String errMsg, String detail) {
        Context context = AppContext.getContext();
        StatisticsLogger.report(error, errMsg, detail, "");
        // The sender comes from ReaderManager set up with the app context; it may be null, in
        // which case the send is skipped.
        ReportSender sender = ReaderManager.init(context).eventSink;
        if (sender != null) {
            sender.send(cid, 1, new Object[0]);
        }
    }

    public static void handleReadOver(long cid, BookInfo bookInfo) {
        if (bookInfo == null) {
            reportError(cid, "-135", "book null in readover", "");
            return;
        }
        // Stays -1 when bookId is empty or not a number, so both cases end in the -136 report
        // below.
        long gid = -1L;
        if (!TextUtils.isEmpty(bookInfo.bookId)) {
            try {
                gid = Long.parseLong(bookInfo.bookId);
            } catch (NumberFormatException e) {
                if (debug) {
                    e.printStackTrace();
                }
            }
        }
        if (gid < 0) {
            // For example, a bookId of "abc" fails to parse, so gid stays -1 and "-1" is sent as
            // the detail.
            reportError(cid, "-136", "gid < 0 in readover", String.valueOf(gid));
            return;
        }
        // Only a book with a non-negative numeric id reaches the task, which runs on its
        // readOverData.
        new ReadOverTask(null, null, -1, null, null).execute(bookInfo.readOverData);
    }

    public static void onInterruptLastPage(String params) {
        Logger.d("lastPageInHost", "interruptLastPage");
        // Stays -1 when params is empty or fails to parse; a valid object without the key gives 0
        // from optInt.
        int oldCatalogSize = -1;
        BookRecord bookRecord = BookDatabase.getInstance().getBookRecord(ConfigUtils.getCurrentBookId());
        // Whether the record is in the low DB is passed on to the catalog load.
        boolean bookInfoInLowDB = BookDatabase.getInstance().isInLowDb(bookRecord);
        if (!TextUtils.isEmpty(params)) {
            try {
                oldCatalogSize = new JSONObject(params).optInt("old_catalog_size");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The outcome arrives in CatalogLoadCallback, which compares it against oldCatalogSize.
        DataServiceCallbackImpl.loadCatalogFromServer2(-1, ConfigUtils.getCurrentBookId(), "", 2, "load_catalog_for_last_page", new CatalogLoadCallback(oldCatalogSize), bookInfoInLowDB);
    }
}
