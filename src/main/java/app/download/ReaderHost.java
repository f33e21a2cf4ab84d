/*
 * Declares the services that the embedding app supplies to the reader through one object. It
 * covers checks made on a BookInfo (share, download, add bookmark), opening, loading, updating and
 * closing books, and building views such as menus, toolbars, icons, chapter, item and footer
 * views. It also covers preference and extra-value access, and the reporting of events, errors,
 * visits, timings and reading progress. ReaderManager holds an implementation in its readerHost
 * field. Its three open methods reach the host only through startReaderActivity. Any order of
 * calls among the other methods is left to the side that implements and calls them.
 */
package app.download;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.searchbox.reader.view.ReaderMenu;

import core.AnimationCallback;
import core.BookCallback;
import core.DataCallback;

import java.util.HashMap;

import org.json.JSONObject;

public interface ReaderHost {
    boolean canShare(BookInfo bookInfo);

    boolean canDownload(Context context, BookInfo bookInfo);

    boolean canAddBookmark(Context context, BookInfo bookInfo);

    boolean isLoginRequired();

    boolean isLoaded();

    boolean isSupported(String feature);

    boolean hasFeature(String feature);

    boolean isInRegion(float x, float y);

    boolean isPaused();

    void onContextReady(Context context);

    void onBookChanged(BookInfo bookInfo);

    void reportCode(String first, String second, int code);

    void bindBook(BookInfo bookInfo, NovelItem item);

    void copyText(String first, String second);

    void setNightModeFlag(boolean enabled);

    void saveBookmark(BookInfo bookInfo);

    void putExtra(String key, Object value);

    void setFullscreen(boolean enabled);

    void updateBook(BookInfo bookInfo);

    void seekTo(long position);

    void setTheme(int theme);

    void putPref(String key, String value);

    void setRange(long start, long end);

    void setTag(String key, String value);

    void setCompleted(long id, boolean completed);

    void setBookLocked(boolean locked, BookInfo bookInfo);

    void showToast(Context context, String message);

    void showMessage(String message);

    void requestData(String key, DataCallback callback);

    void runOnUi(boolean flag, Runnable runnable);

    void handleJsonAction(Context context, String action, JSONObject params);

    void onPageStart();

    void onBookOpened(BookInfo bookInfo);

    void openBookWithCallback(BookInfo bookInfo, BookCallback callback);

    void animatePage(int mode, AnimationCallback callback, boolean flag);

    void setAnimationMode(int mode, AnimationCallback callback);

    void fillLayout(Context context, BookInfo bookInfo, LinearLayout layout);

    void showLoading();

    void startReading();

    void pauseReading();

    void removeBook(BookInfo bookInfo);

    void attachView(String key, View view);

    void showPayDialog(boolean first, boolean second, String text, BookInfo bookInfo);

    void loadBook(BookInfo bookInfo);

    void recordTimedEvent(String name, long time, String extra);

    void logEvent(String first, String second, String third);

    void onDestroy();

    /**
     * ReaderManager passes an intent whose component it has already set to the FBReader or
     * LiteReaderActivity class in ReaderManager.readerPackage. Just before this call it sets
     * readerOpening to true and readerOpened to false. The boolean is passed through unchanged
     * from the caller of the open method, and openLiteReader always passes the application context
     * here.
     */
    void startReaderActivity(Context context, Intent intent, boolean flag);

    void recordVisit(long time, BookInfo bookInfo, String first, String second);

    void hideView(String key);

    void reportReadEvent(String first, String second, String third, String fourth, String fifth, String sixth, HashMap<String, String> params);

    void setScrollEnabled(boolean first, boolean second);

    void initView(Context context);

    void bindChild(String key, View view);

    void onCreateReader(Context context, Bundle bundle);

    void recordReadProgress(long id, boolean flag, String text);

    void setViewVisibility(View view, int visibility);

    void logError(String message);

    void notifyData(Object data);

    ImageView createIconView(Context context);

    String getReaderTitle();

    String getBookSourceId();

    String getBookFormat();

    String getPreferenceString(String key);

    String buildUrl(String first, String second);

    String resolveString(String first, String second);

    boolean hasPermission(String permission);

    boolean isMenuVisible();

    View findChildView(String first, String second);

    int getFontScale();

    boolean isNetworkAvailable();

    int getScreenWidth();

    ListStore getPageInfo();

    View createItemView(String key, Object data);

    int mapIndex(int index);

    boolean handleTap(int position, BookInfo bookInfo);

    boolean matchesUrl(String first, String second);

    String getUserId();

    int getChapterIndex();

    boolean isReaderActive();

    boolean isDownloaded(long id);

    boolean isDownloadComplete();

    boolean isPlaying();

    /**
     * Receives one of the ReadAuthState values DEFAULT, NOT_LOGIN or NOT_PAY together with the
     * book and the novel item, so the listener it returns can act differently per state.
     */
    View.OnClickListener createClickListener(Context context, ReadAuthState state, BookInfo bookInfo, NovelItem item);

    long getReadDuration();

    JSONObject getExtraInfo();

    Object getExtraValue(String key, Object defaultValue);

    String formatTime(long time);

    BookInfo copyBook(BookInfo bookInfo);

    View createChapterView(String first, String second, String third);

    ReaderMenu createMenu(BookInfo bookInfo);

    View createFooterView(Context context, NovelItem item);

    View createToolbar(boolean flag);

    void prepareView(Context context);

    boolean openBook(Context context, BookInfo bookInfo, boolean flag);

    void hideLoading();

    void closeBook(BookInfo bookInfo);
}
