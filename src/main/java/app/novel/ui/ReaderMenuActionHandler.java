/*
 * Handles reader menu action ids and returns true when it acted. Id 9 starts listening, or resumes
 * from a saved listen record when nothing is playing. Id 4 opens the offline download list after
 * two click throttles, a network check and a single-download check. Id 5 opens the comment list
 * only when the book's comment state is "0". Id -1 defers to AccountManager; every other id and
 * every failed check returns false.
 */
package app.novel.ui;

import android.content.Context;
import android.text.TextUtils;

import account.AccountManager;
import app.download.BookInfo;
import com.baidu.searchbox.novel.view.activity.NovelDownloadListActivity;
import com.example.novelaarmerge.R;
import common.ColorUtils;
import listen.ListenLauncher;
import offline.OfflineBookManager;
import record.ListenRecord;
import en.NovelRuntime;
import voice.VoiceManager;

/**
 * 处理阅读器菜单中的动作项（-1、4、5、9）。
 */
public class ReaderMenuActionHandler implements com.baidu.searchbox.reader.view.ReaderMenu.ActionHandler {
    public final ReaderMenuManager menuManager;

    public ReaderMenuActionHandler(ReaderMenuManager mgr) {
        this.menuManager = mgr;
    }

    public boolean handleMenuAction(int actionId, Context context, BookInfo book) {
        if (actionId != -1) {
            if (actionId == 9) {
                // When voice is already playing, the record lookup is skipped and a fresh listen
                // starts instead.
                if (!VoiceManager.getInstance().isPlaying()) {
                    ListenRecord chapterInfo = ColorUtils.findListenRecord(book.bookId);
                    // A record with no progress also falls through to a fresh start.
                    if (chapterInfo != null && chapterInfo.hasProgress()) {
                        ListenLauncher.resumeListen(book, chapterInfo, null);
                        return true;
                    }
                }
                ListenLauncher.startListen(book, true);
                return true;
            }
            if (actionId == 4) {
                // First throttle: a fast click within 500 ms stops here.
                if (AccountManager.isFastClick(500L)) {
                    return false;
                }
                long now = System.currentTimeMillis();
                long interval = now - AccountManager.lastClickTime;
                boolean tooFrequent;
                // Second throttle on the shared lastClickTime, which is updated only when a click
                // passes: last 1000, now 1300 gives 300 and is rejected with the time kept at
                // 1000; now 1600 gives 600, passes and stores 1600.
                if (interval > 0L && interval < 500L) {
                    tooFrequent = true;
                } else {
                    AccountManager.lastClickTime = now;
                    tooFrequent = false;
                }
                if (tooFrequent) {
                    return false;
                }
                // Offline tapping shows the network-error toast and reports the action as not
                // handled.
                if (!NovelRuntime.isNetworkAvailable(ReaderMenuManager.appContext)) {
                    ColorUtils.showToast(ReaderMenuManager.appContext.getResources().getString(R.string.novel_net_error));
                    return false;
                }
                // 已有另一本书在下载时不允许再发起
                if (!TextUtils.isEmpty(OfflineBookManager.downloadingBookId) && !TextUtils.isEmpty(book.bookId)
                        && !OfflineBookManager.downloadingBookId.equalsIgnoreCase(book.bookId)) {
                    ColorUtils.showToast(ReaderMenuManager.appContext.getResources().getString(R.string.novel_downloading_toast_string));
                    return false;
                }
                NovelLog.debug("tmk offline click = " + System.currentTimeMillis());
                NovelDownloadListActivity.launch(context, book.bookId, "reader_setting");
                return true;
            }
            // Any other comment state, or id 5 failing that test, falls to the final false.
            if (actionId == 5 && TextUtils.equals(book.commentState, "0")) {
                ReaderMenuManager.openCommentList(this.menuManager, context, book);
                return true;
            }
        } else if (AccountManager.handleDefaultAction()) {
            return true;
        }
        return false;
    }
}
