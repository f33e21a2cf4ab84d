/*
 * Connects the reader to the rest of the app. Most methods either start an activity with
 * FLAG_ACTIVITY_NEW_TASK, since the stored context need not be an activity, or post a task to a
 * main-looper handler, so work requested from any thread runs on the UI thread in posting order.
 * Opening a book preloads its catalog, reloads the reader and then checks the cloud progress. The
 * static readerActive and isBusy flags are shared by every instance.
 */
package com.baidu.searchbox.story;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.baidu.searchbox.discovery.novel.view.pay.PayPreviewActivity;
import com.baidu.searchbox.reader.view.ReaderMenu;

import app.download.BookInfo;
import app.download.NovelItem;
import app.download.ReadAuthState;
import app.novel.ui.ReaderMenuManager;
import app.novel.ui.StatisticsLogger;
import common.AppUtils;
import ext.core.core.ext.ReaderApplication;
import hijack.HijackRequest;
import novel.reader.BookPiracyDialogTask;
import novel.reader.BookshelfRefreshTask;
import novel.reader.ConfigUtils;
import novel.reader.ContextTask;
import novel.reader.HijackCheckCallback;
import novel.reader.MessageToastTask;
import novel.reader.PayLoginClickListener;
import novel.reader.ProcessFlushTask;
import novel.reader.ReadProgressSaver;
import novel.reader.ReaderInitRunnable;
import novel.reader.ResetFlagTask;
import novel.reader.TtsTrialTipTask;
import novel.reader.ViewUpdateTask;
import novel.reader.VoicePlayTask;
import reader.ChapterPosition;
import reader.ReaderSession;
import reader.ad.AdEventDispatcher;
import reader.ad.PayPreviewPanel;
import reader.ad.ReaderAdManager;

/** The app's side of the reader (ReaderManager's host): builds the reader's click listeners and posts its tasks on the main thread. */
public class NovelCoreReaderManagerCallbackImpl extends ReaderApplication {
    /** Set while a reader action runs; ResetFlagTask clears it. */
    public static boolean isBusy;
    /** True while a reader screen is open. */
    public static boolean readerActive;
    public final Context context;
    /** Text offset where voice reading starts. */
    public long voiceOffset;
    /**
     * Every task posted through this handler runs in FIFO order on the UI thread, which the
     * catalog callback in onBookOpened relies on.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public NovelCoreReaderManagerCallbackImpl(Context context) {
        this.context = context;
    }

    public static Context getContext(NovelCoreReaderManagerCallbackImpl callback) {
        return callback.context;
    }

    /** The gid of a hijacked (web) book: the "gid" parameter of its key, else of its source key; "" if neither has one. */
    public String resolveBookId(String bookKey, String sourceKey) {
        // bookKey is tried first, so its gid wins: a book key whose query is gid=42 gives 42
        // whatever the source key holds. Empty or null keys are skipped.
        for (String key : new String[] {bookKey, sourceKey}) {
            String gid = TextUtils.isEmpty(key) ? null : Uri.parse(key).getQueryParameter("gid");
            if (!TextUtils.isEmpty(gid)) {
                return gid;
            }
        }
        // Returns the empty string, not null, when neither key has a gid parameter.
        return "";
    }

    public void setReaderActive(boolean active) {
        readerActive = active;
    }

    @Override
    public boolean isReaderActive() {
        return readerActive;
    }

    /**
     * A book opened in the reader: its start-up catalog (then the reader reloads and, once it has the catalog, the cloud
     * progress is checked), the reader's ads, banner and logs.
     */
    @Override
    public void onBookOpened(final BookInfo book) {
        // Marked active before the catalog request, so isReaderActive is already true while it
        // runs.
        setReaderActive(true);
        DataServiceCallbackImpl.CatalogCallback reload = new DataServiceCallbackImpl.CatalogCallback() {
            // A failed catalog still reloads the reader but skips the cloud-progress check.
            public void onCatalogFailed() { reloadBook(); }

            public void onCatalogLoaded(app.download.CatalogResult catalog) {
                // reloadBook posts its flush first, so the check posted next on the same handler
                // runs only after it.
                reloadBook();
                handler.post(() -> checkCloudProgress(book, false)); // after the reload has given the reader the catalog
            }
        };
        DataServiceCallbackImpl.preloadChapterAsync(ConfigUtils.parseGid(book.bookId), book.type, "open", 0, reload);
        ReaderAdManager.getInstance().tracker.loadAds();
        PayPreviewPanel.requestBanner(AppUtils.getCurrentActivity(), book.bookId);
        AdEventDispatcher.flushPendingLogs();
        AdEventDispatcher.flushPendingVideoLogs();
    }

    /** A timed reader event (e.g. the voice trial's end) goes to the statistics logger. */
    @Override
    public void recordTimedEvent(String name, long time, String extra) {
        StatisticsLogger.record("timed", name, time, extra);
    }

    @Override
    public void onDestroy() {
        setReaderActive(false);
    }

    /** Voice reading from the open book's reading position. */
    @Override
    public void startReading() {
        BookInfo book = ReaderSession.INSTANCE.bookInfo;
        // With no open book the offset is 0, and a negative parsed offset is clamped to 0.
        startVoice(book == null ? 0 : Math.max(0, ConfigUtils.parseGid(book.getCurrentOffset())));
    }

    /** Saves the reading position (text) of book id, in the reading session's current chapter. */
    @Override
    public void recordReadProgress(long id, boolean flag, String text) {
        BookInfo book = ReaderSession.INSTANCE.bookInfo;
        ChapterPosition chapter = ReaderSession.INSTANCE.currentChapter;
        // Progress is always saved as 0; a missing book gives type 0 and a missing chapter gives a
        // null chapter id.
        Intent intent = new Intent().putExtra("book_info_id", String.valueOf(id)).putExtra("book_info_type", book == null ? 0 : book.type)
                .putExtra("book_info_read_position", text).putExtra("book_info_read_progress", 0f)
                .putExtra("book_info_current_chapter_id", chapter == null ? null : chapter.cid);
        new ReadProgressSaver().saveReadProgress(context, intent);
    }

    /** The pay preview over the chapter (text: its cid) of the book. */
    @Override
    public void showPayDialog(boolean first, boolean second, String text, BookInfo bookInfo) {
        // The two flags are not used and no mode extra is sent, so PayPreviewActivity falls back
        // to mode 1.
        context.startActivity(new Intent(context, PayPreviewActivity.class).putExtra("book_id", ConfigUtils.parseGid(bookInfo.bookId))
                .putExtra("cid", text).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public ReaderMenu createMenu(BookInfo bookInfo) {
        return ReaderMenuManager.getInstance(context).buildReaderMenu(bookInfo);
    }

    @Override
    public void startReaderActivity(Context context, Intent intent, boolean flag) {
        // The flag argument is ignored, and the caller's intent is changed in place by adding the
        // new-task flag.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** The pay-wall's click: login for NOT_LOGIN, the pay page for NOT_PAY. */
    @Override
    public View.OnClickListener createClickListener(Context context, ReadAuthState state, BookInfo bookInfo, NovelItem item) {
        return new PayLoginClickListener(this, state, context, item, bookInfo);
    }

    public void showPiratedDialog(BookInfo book, String url, boolean fromNightMode, boolean nightMode) {
        handler.post(new BookPiracyDialogTask(this, book, url, fromNightMode, nightMode));
    }

    /** Compares the book's local progress with the cloud's; a newer cloud position moves the reader. */
    public boolean checkCloudProgress(BookInfo book, boolean fromLite) {
        HijackRequest request = new HijackRequest(book.bookId);
        request.callback = new HijackCheckCallback(this, fromLite, book);
        // The return value is whatever the request's execute reports; the comparison itself is
        // handled by HijackCheckCallback.
        return request.execute();
    }

    /** Starts voice reading at offset once the reader has settled (500 ms). */
    public void startVoice(long offset) {
        voiceOffset = offset;
        // The offset is kept on this instance for the delayed task; the 500 ms delay is fixed.
        handler.postDelayed(new VoicePlayTask(this), 500);
    }

    public void showTtsTrialTip(int mode) {
        handler.post(new TtsTrialTipTask(this, mode));
    }

    @Override
    public void showMessage(String message) {
        handler.post(new MessageToastTask(this, message));
    }

    public void reportView(String text, View view) {
        handler.post(new ViewUpdateTask(this, text, view));
    }

    public void refreshBookshelf() {
        handler.post(new BookshelfRefreshTask(this));
    }

    /** Marks the reader busy for delayMs. */
    public void markBusy(long delayMs) {
        isBusy = true;
        // Each call queues its own reset, so with overlapping calls the earliest reset clears the
        // flag: markBusy(1000) followed by markBusy(3000) leaves isBusy true for only about one
        // second.
        handler.postDelayed(new ResetFlagTask(this), delayMs);
    }

    public void initReader() {
        handler.post(new ReaderInitRunnable(this));
    }

    public void reloadBook() {
        // Only posts a ProcessFlushTask; no catalog or book is passed along.
        handler.post(new ProcessFlushTask());
    }

    public void dispatch(Context context, String name) {
        handler.post(new ContextTask(context, name));
    }
}
