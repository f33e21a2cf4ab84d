/*
 * Logs reader ad events at once when the reader is ready, or sets a static pending flag that a
 * later flush call sends. flushPendingLogs needs a banner controller from BannerAdManager and,
 * with none, returns leaving every set flag set; otherwise it sends each flagged group in a fixed
 * order and clears that flag after sending. flushPendingVideoLogs sends video show events for the
 * current video ad without that controller check. Both flush methods lock the class, but the queue
 * methods and the flag fields do not.
 */
package reader.ad;

import android.text.TextUtils;

import com.baidu.searchbox.story.NovelCoreReaderManagerCallbackImpl;

import java.util.HashMap;

import account.AccountManager;
import ad.state.AdState;
import app.AppContext;
import app.download.BookInfo;
import en.NovelRuntime;
import novel.reader.ConfigUtils;
import novel.reader.StatisticsUtils;
import reader.banner.BannerAdManager;
import reader.ReaderSession;
import stat.StatSource;

/**
 * Sends ad tracking logs right away, or queues them as flags that are
 * flushed later.
 */
public abstract class AdEventDispatcher {
    public static boolean pendingDetailLog = false;
    public static boolean pendingDiscardLog = false;
    public static boolean pendingFailLog = false;
    public static boolean pendingFlushLog = false;
    public static boolean pendingShowLog = false;
    public static boolean pendingVideoShow = false;
    public static boolean pendingVideoNavShow = false;
    public static boolean pendingVideoForceShow = false;
    public static boolean pendingBannerLog = false;
    public static boolean pendingEncourageLog = false;

    public static synchronized void flushPendingLogs() {
        ReaderBannerController controller = BannerAdManager.getInstance().controller;
        if (controller == null) {
            return;
        }
        // A queued detail show is only cleared here; no event is sent for it.
        if (pendingDetailLog) {
            pendingDetailLog = false;
        }
        if (pendingShowLog) {
            StatisticsUtils.logAdState(AdState.SHOW);
            pendingShowLog = false;
        }
        if (pendingBannerLog) {
            HashMap<String, String> params = new HashMap<>();
            String bookId = String.valueOf(ConfigUtils.getBookId());
            String type = "novel";
            String source = StatSource.defaultSource;
            BookInfo bookInfo = ReaderSession.INSTANCE.bookInfo;
            // For a hijack book, type and source switch to the hijack values, and the book id is
            // resolved from bookKey and sourceKey only when the configured one is empty.
            if (bookInfo != null && bookInfo.hijack) {
                if (TextUtils.isEmpty(bookId)) {
                    bookId = new NovelCoreReaderManagerCallbackImpl(AppContext.getContext()).resolveBookId(bookInfo.bookKey, bookInfo.sourceKey);
                }
                type = "novel_hijack";
                source = "aladdin_zhuanma";
            }
            params.put("bookid", bookId);
            AccountManager.logStatEvent("1024", "show", "adpagebanner", "banner", type, source, params);
            pendingBannerLog = false;
        }
        if (pendingEncourageLog) {
            NovelRuntime.logAfdEvent(AccountManager.getStatFrom(true), "show", "afd", "1086", "addetailurl", null, "encourage");
            pendingEncourageLog = false;
        }
        // Discard logs the DISCARD state before the error, while the fail branch below logs the
        // error first.
        if (pendingDiscardLog) {
            StatisticsUtils.logAdState(AdState.DISCARD);
            StatisticsUtils.logAdError("adcontenterror");
            pendingDiscardLog = false;
        }
        // This flush runs before the fail events are logged in the same pass.
        if (pendingFlushLog) {
            StatisticsUtils.flush();
            pendingFlushLog = false;
        }
        if (pendingFailLog) {
            StatisticsUtils.logAdError("adcontenterror");
            StatisticsUtils.logAdState(AdState.FAIL);
            pendingFailLog = false;
        }
    }

    /**
     * Runs without the banner controller check that flushPendingLogs applies.
     */
    public static synchronized void flushPendingVideoLogs() {
        if (pendingVideoShow) {
            AdVideoLogger.logVideoShow(StatisticsUtils.getCurrentVideoAd());
            pendingVideoShow = false;
        }
        if (pendingVideoNavShow) {
            AdVideoLogger.logVideoShowOrForce(StatisticsUtils.getCurrentVideoAd(), false);
            pendingVideoNavShow = false;
        }
        if (pendingVideoForceShow) {
            AdVideoLogger.logVideoShowOrForce(StatisticsUtils.getCurrentVideoAd(), true);
            pendingVideoForceShow = false;
        }
    }

    /**
     * When the reader is ready this returns without logging or queuing anything; otherwise it sets
     * the detail flag.
     */
    public static void queueDetailShow() {
        if (ConfigUtils.isReaderReady()) {
            ReaderBannerController controller = BannerAdManager.getInstance().controller;
            return;
        }
        pendingDetailLog = true;
    }

    public static void queueFlush() {
        if (ConfigUtils.isReaderReady()) {
            StatisticsUtils.flush();
        } else {
            pendingFlushLog = true;
        }
    }

    /**
     * Same order as the fail branch in flushPendingLogs: error first, then the FAIL state.
     */
    public static void queueFail() {
        if (ConfigUtils.isReaderReady()) {
            StatisticsUtils.logAdError("adcontenterror");
            StatisticsUtils.logAdState(AdState.FAIL);
            return;
        }
        pendingFailLog = true;
    }
}
