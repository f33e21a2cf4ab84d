// Stand-in for the reader engine's application object: the host's ReaderHost, holding the engine's voice player.
// Every host call does nothing and answers its default (the full-screen and night flags are kept); a host app overrides
// the calls it honours.
package ext.core.core.ext;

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
import app.download.BookInfo;
import app.download.ListStore;
import app.download.NovelItem;
import app.download.ReadAuthState;
import app.download.ReaderHost;
import org.geometerplus.fbreader.fbreader.VoicePlayManager;

public class ReaderApplication implements ReaderHost {
    public VoicePlayManager voicePlayManager;
    public boolean fullscreen, nightModeFlag;

    public boolean canShare(BookInfo bookInfo) { return false; }
    public boolean canDownload(Context context, BookInfo bookInfo) { return false; }
    public boolean canAddBookmark(Context context, BookInfo bookInfo) { return false; }
    public boolean isLoginRequired() { return false; }
    public boolean isLoaded() { return false; }
    public boolean isSupported(String feature) { return false; }
    public boolean hasFeature(String feature) { return false; }
    public boolean isInRegion(float x, float y) { return false; }
    public boolean isPaused() { return false; }
    public void onContextReady(Context context) { }
    public void onBookChanged(BookInfo bookInfo) { }
    public void reportCode(String first, String second, int code) { }
    public void bindBook(BookInfo bookInfo, NovelItem item) { }
    public void copyText(String first, String second) { }
    public void setNightModeFlag(boolean enabled) { nightModeFlag = enabled; }
    public void saveBookmark(BookInfo bookInfo) { }
    public void putExtra(String key, Object value) { }
    public void setFullscreen(boolean enabled) { fullscreen = enabled; }
    public void updateBook(BookInfo bookInfo) { }
    public void seekTo(long position) { }
    public void setTheme(int theme) { }
    public void putPref(String key, String value) { }
    public void setRange(long start, long end) { }
    public void setTag(String key, String value) { }
    public void setCompleted(long id, boolean completed) { }
    public void setBookLocked(boolean locked, BookInfo bookInfo) { }
    public void showToast(Context context, String message) { }
    public void showMessage(String message) { }
    public void requestData(String key, DataCallback callback) { }
    public void runOnUi(boolean flag, Runnable runnable) { }
    public void handleJsonAction(Context context, String action, JSONObject params) { }
    public void onPageStart() { }
    public void onBookOpened(BookInfo bookInfo) { }
    public void openBookWithCallback(BookInfo bookInfo, BookCallback callback) { }
    public void animatePage(int mode, AnimationCallback callback, boolean flag) { }
    public void setAnimationMode(int mode, AnimationCallback callback) { }
    public void fillLayout(Context context, BookInfo bookInfo, LinearLayout layout) { }
    public void showLoading() { }
    public void startReading() { }
    public void pauseReading() { }
    public void removeBook(BookInfo bookInfo) { }
    public void attachView(String key, View view) { }
    public void showPayDialog(boolean first, boolean second, String text, BookInfo bookInfo) { }
    public void loadBook(BookInfo bookInfo) { }
    public void recordTimedEvent(String name, long time, String extra) { }
    public void logEvent(String first, String second, String third) { }
    public void onDestroy() { }
    public void startReaderActivity(Context context, Intent intent, boolean flag) { }
    public void recordVisit(long time, BookInfo bookInfo, String first, String second) { }
    public void hideView(String key) { }
    public void reportReadEvent(String first, String second, String third, String fourth, String fifth, String sixth, HashMap<String, String> params) { }
    public void setScrollEnabled(boolean first, boolean second) { }
    public void initView(Context context) { }
    public void bindChild(String key, View view) { }
    public void onCreateReader(Context context, Bundle bundle) { }
    public void recordReadProgress(long id, boolean flag, String text) { }
    public void setViewVisibility(View view, int visibility) { }
    public void logError(String message) { }
    public void notifyData(Object data) { }
    public ImageView createIconView(Context context) { return null; }
    public String getReaderTitle() { return null; }
    public String getBookSourceId() { return null; }
    public String getBookFormat() { return null; }
    public String getPreferenceString(String key) { return null; }
    public String buildUrl(String first, String second) { return null; }
    public String resolveString(String first, String second) { return null; }
    public boolean hasPermission(String permission) { return false; }
    public boolean isMenuVisible() { return false; }
    public View findChildView(String first, String second) { return null; }
    public int getFontScale() { return 0; }
    public boolean isNetworkAvailable() { return false; }
    public int getScreenWidth() { return 0; }
    public ListStore getPageInfo() { return null; }
    public View createItemView(String key, Object data) { return null; }
    public int mapIndex(int index) { return 0; }
    public boolean handleTap(int position, BookInfo bookInfo) { return false; }
    public boolean matchesUrl(String first, String second) { return false; }
    public String getUserId() { return null; }
    public int getChapterIndex() { return 0; }
    public boolean isReaderActive() { return false; }
    public boolean isDownloaded(long id) { return false; }
    public boolean isDownloadComplete() { return false; }
    public boolean isPlaying() { return false; }
    public View.OnClickListener createClickListener(Context context, ReadAuthState state, BookInfo bookInfo, NovelItem item) { return null; }
    public long getReadDuration() { return 0; }
    public JSONObject getExtraInfo() { return null; }
    public Object getExtraValue(String key, Object defaultValue) { return null; }
    public String formatTime(long time) { return null; }
    public BookInfo copyBook(BookInfo bookInfo) { return null; }
    public View createChapterView(String first, String second, String third) { return null; }
    public ReaderMenu createMenu(BookInfo bookInfo) { return null; }
    public View createFooterView(Context context, NovelItem item) { return null; }
    public View createToolbar(boolean flag) { return null; }
    public void prepareView(Context context) { }
    public boolean openBook(Context context, BookInfo bookInfo, boolean flag) { return false; }
    public void hideLoading() { }
    public void closeBook(BookInfo bookInfo) { }
}
