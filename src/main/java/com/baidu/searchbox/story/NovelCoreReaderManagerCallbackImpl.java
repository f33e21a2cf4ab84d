package com.baidu.searchbox.story;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import app.download.BookInfo;
import app.download.NovelItem;
import app.download.ReadAuthState;
import hijack.HijackRequest;
import novel.reader.BookPiracyDialogTask;
import novel.reader.BookshelfRefreshTask;
import novel.reader.ContextTask;
import novel.reader.HijackCheckCallback;
import novel.reader.MessageToastTask;
import novel.reader.PayLoginClickListener;
import novel.reader.ProcessFlushTask;
import novel.reader.ReaderInitRunnable;
import novel.reader.ResetFlagTask;
import novel.reader.TtsTrialTipTask;
import novel.reader.ViewUpdateTask;
import novel.reader.VoicePlayTask;

/** The app's side of the reader: builds the reader's click listeners and posts its tasks on the main thread. */
public class NovelCoreReaderManagerCallbackImpl {
    /** Set while a reader action runs; ResetFlagTask clears it. */
    public static boolean isBusy;
    /** True while a reader screen is open. */
    public static boolean readerActive;
    public final Context context;
    /** Text offset where voice reading starts. */
    public long voiceOffset;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public NovelCoreReaderManagerCallbackImpl(Context context) {
        this.context = context;
    }

    public static Context getContext(NovelCoreReaderManagerCallbackImpl callback) {
        return callback.context;
    }

    /** The gid of a hijacked (web) book: the "gid" parameter of its key, else of its source key; "" if neither has one. */
    public String resolveBookId(String bookKey, String sourceKey) {
        for (String key : new String[] {bookKey, sourceKey}) {
            String gid = TextUtils.isEmpty(key) ? null : Uri.parse(key).getQueryParameter("gid");
            if (!TextUtils.isEmpty(gid)) {
                return gid;
            }
        }
        return "";
    }

    public void setReaderActive(boolean active) {
        readerActive = active;
    }

    /** The pay-wall's click: login for NOT_LOGIN, the pay page for NOT_PAY. */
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
        return request.execute();
    }

    /** Starts voice reading at offset once the reader has settled (500 ms). */
    public void startVoice(long offset) {
        voiceOffset = offset;
        handler.postDelayed(new VoicePlayTask(this), 500);
    }

    public void showTtsTrialTip(int mode) {
        handler.post(new TtsTrialTipTask(this, mode));
    }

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
        handler.postDelayed(new ResetFlagTask(this), delayMs);
    }

    public void initReader() {
        handler.post(new ReaderInitRunnable(this));
    }

    public void reloadBook() {
        handler.post(new ProcessFlushTask());
    }

    public void dispatch(Context context, String name) {
        handler.post(new ContextTask(context, name));
    }
}
