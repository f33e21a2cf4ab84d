// Stand-in for the reader engine's application object: holds the open book and the reader's settings, no text layout.
package core;

import android.view.MotionEvent;
import android.view.View;

import app.download.BookInfo;
import paging.PageTurnType;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AppHolder {
    public static AppHolder instance;
    public BookInfo bookInfo;
    PageTurnType pageTurn = PageTurnType.curl;
    public final Map<String, String> params = new HashMap<>();
    public final Map<String, View> clickActions = new HashMap<>(), touchActions = new HashMap<>();
    public final Set<Integer> boundKeys = new HashSet<>();
    public int pageCount, chapterCount, brightness = -1, paddingMode, paddingValue, chapterIndex;
    public boolean pageLoaded, bookReady, paused, offline, fullscreenDisplay, autoPaging, autoReadRunning, autoTurn;

    public void setPageTurn(PageTurnType t) { pageTurn = t; }

    public PageTurnType getPageTurn() { return pageTurn; }

    public String getBookId() { return bookInfo == null ? "" : bookInfo.bookId; }

    public String getBookPath() { return getBookInfoValue("file_path"); }

    public String getBookInfoValue(String key) {
        try {
            return bookInfo == null || bookInfo.extraJson == null ? "" : new JSONObject(bookInfo.extraJson).optString(key);
        } catch (Exception e) {
            return "";
        }
    }

    public int getPageCount() { return pageCount; }

    public int getChapterCount() { return chapterCount; }

    public boolean isPageLoaded() { return pageLoaded; }

    public boolean isBookReady() { return bookReady; }

    public boolean isPaused() { return paused; }

    public boolean isOffline() { return offline; }

    public boolean isFullscreenDisplay() { return fullscreenDisplay; }

    public boolean isAutoPaging() { return autoPaging; }

    public boolean isAutoReadRunning() { return autoReadRunning; }

    public boolean isKeyBound(int keyCode, boolean longPress) { return boundKeys.contains(keyCode); }

    public void stopReading() { autoReadRunning = false; autoPaging = false; }

    public void jumpToChapter(int index) {
        chapterIndex = index;
        app.download.ReaderManager.sInstance.currentChapterIndex = index;
    }

    public void setPadding(int mode, int value) { paddingMode = mode; paddingValue = value; }

    public void setClickAction(View view, String action) { clickActions.put(action, view); }

    public void setTouchAction(View view, String action) { touchActions.put(action, view); }

    public void setAutoTurn(boolean on) { autoTurn = on; }

    public void setParam(String key, String value) { params.put(key, value); }

    public void setBrightness(int value) { brightness = value; }

    public boolean dispatchTouchEvent(MotionEvent event) { return false; }
}
