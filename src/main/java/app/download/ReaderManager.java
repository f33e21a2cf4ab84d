/*
 * Process-wide facade through which the host app drives an embedded FBReader-based reader: it
 * reads and changes reader settings, queries pages and chapters, loads bookmarks and starts the
 * reader activities. Most methods read the static AppHolder.instance and cast it to
 * ReaderController. Others use the appHolder field, which is a separate reference, and either one
 * may be null. When no reader exists, calls do nothing or return a default such as -1, an empty
 * string, null or false, and many wrap the holder call so a Throwable only prints a stack trace.
 * init must run first, because it stores the application context and creates the
 * ReaderMethodDispatcher that callReaderApi forwards to. The open methods hand the intents they
 * build to readerHost.
 */
package app.download;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.searchbox.reader.ReaderService;
import com.baidu.searchbox.reader.litereader.view.LiteReaderActivity;

import app.reader.ui.ActionCommand;

import common.AppUtils;

import shift.ShiftViewController;

import chapter.ChapterList;
import chapter.ChapterMark;
import chapter.PageModel;

import paging.FlipInterval;
import paging.PageTurnType;

import style.TextStyle;
import style.ViewCache;

import core.AppHolder;
import core.PageAnimator;
import core.PageListener;

import report.ReportSender;

import scroll.ScrollScheduler;

import device.DeviceHelper;

import bookmark.BookmarkData;

import codec.Codec;

import app.AppContext;

import config.ReaderSettings;

import widget.PageDirection;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.fbreader.Paths;
import org.geometerplus.zlibrary.core.library.ZLibrary;
import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;
import org.json.JSONObject;

import novel.reader.core.controller.ReaderController;
import novel.reader.platform.android.runtime.library.AndroidLibrary;

public enum ReaderManager {
    /**
     * Sole constant of the enum; init returns it, so every instance field below is shared by all
     * callers.
     */
    sInstance;

    /**
     * Computed once, when the enum class is initialized. It is the package of every ComponentName
     * that the open methods build.
     */
    public static final String readerPackage = AppContext.getPackageName(true);

    /**
     * Sink for sendEvent; postEvent goes to eventListener instead. If the matching sink is null,
     * the event is dropped silently.
     */
    public ReportSender eventSink;

    public ReportSender eventListener;
    /** The host's data service the reader asks for catalogs and chapters (ConfigUtils.prepare sets it). */
    public DataServiceCallback dataService;
    /** Chapter on screen and reading direction, kept by the reader. */
    public int currentChapterIndex = -1;
    public boolean readingForward = true;

    public int getCurrentChapterIndex() {
        return currentChapterIndex;
    }

    public boolean isReadingForward() {
        return readingForward;
    }

    /** Makes the reader ready for a jump: the data service is set up. */
    public void prepare() {
        novel.reader.ConfigUtils.prepare();
    }
    /**
     * Application context kept by init. enableAutoSwitch uses it without a null check, and
     * openLiteReader starts the activity from it, so init must have run before either is called.
     */
    public static Context appContext;
    public PageAnimator pageAnimator;
    public AppHolder appHolder;
    public PageListener pageListener;
    public ViewCache viewCache;
    public TextStyle textStyle;
    public ReaderHost readerHost;
    public static boolean autoSwitchEnabled = true;

    /**
     * setLayoutMode keeps this at 0, 1 or 2, and setScreenMode does the same for scrollMode.
     */
    public int orientationMode = 0;
    public int scrollMode = 0;
    public boolean pagingEnabled = true;

    public boolean fullscreen = false;
    public boolean nightMode = false;

    public static int cachedLineSpace = -1;
    /**
     * Each open method sets readerOpening to true and readerOpened to false, but only when
     * readerHost is set, right before asking the host to start an activity.
     */
    public boolean readerOpening = false;
    public boolean readerOpened = false;

    public ReaderHelper readerHelper;

    /**
     * Only the first non-null application context is kept, so later calls with another context
     * don't replace it. The dispatcher's constructor stores itself in
     * ReaderMethodDispatcher.instance, which is why the new object isn't assigned here and why it
     * is created only once.
     */
    public static ReaderManager init(final Context context){
        if(appContext == null){
            appContext = context.getApplicationContext();
        }
        if (ReaderMethodDispatcher.instance == null) {
            new ReaderMethodDispatcher();
        }
        return sInstance;
    }

    /**
     * Mode codes 0, 1, 2 and 3 select none, shift, curl and scroll. Any other code, or a missing
     * appHolder, returns early and leaves the current page turn unchanged.
     */
    public void setPageTurnMode(final int mode) {
        if (this.appHolder == null) {
            return;
        }
        PageTurnType pageTurnType;
        switch (mode) {
            case 0:
                pageTurnType = PageTurnType.none;
                break;
            case 1:
                pageTurnType = PageTurnType.shift;
                break;
            case 2:
                pageTurnType = PageTurnType.curl;
                break;
            case 3:
                pageTurnType = PageTurnType.scroll;
                break;
            default:
                return;
        }
        this.appHolder.setPageTurn(pageTurnType);
    }

    /**
     * Returns an empty string, not null, both when no reader exists and when the lookup throws.
     */
    public String getBookId() {
        try {
            if(AppHolder.instance != null) {
                return AppHolder.instance.getBookId();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return "";
    }

    /**
     * Codes 20, 21 and 22 select the close, middle and loose line-space actions, the same three
     * codes that getDeviceClass returns. Any other value, for example 0, falls back to middle.
     */
    public void setLineSpacing(final int value) {
        final AppHolder instance = AppHolder.instance;
        if (instance == null) {
            return;
        }
        final ReaderController readerController = (ReaderController)instance;
        final ActionCommand command;
        switch (value) {
            case 20:
                command = readerController.actions.get("lineSpaceClose");
                break;
            case 21:
                command = readerController.actions.get("lineSpaceMiddle");
                break;
            case 22:
                command = readerController.actions.get("lineSpaceLoose");
                break;
            default:
                command = readerController.actions.get("lineSpaceMiddle");
                break;
        }
        // If the controller has no action registered under the chosen key, the call does nothing.
        // The action runs with an empty argument array.
        if (command != null) {
            command.execute(new Object[0]);
        }
    }

    public String getBookPath() {
        AppHolder instance = AppHolder.instance;
        if(instance != null){
            return instance.getBookPath();
        }
        return "";
    }

    /**
     * Sizes below 1, such as 0 or negatives, are ignored. getFontSizeLevel reads the same font
     * holder and reports 6 when there is no appHolder.
     */
    public void setFontSize(final int size) {
        if (size < 1) {
            return;
        }
        if (this.appHolder != null) {
            ((ReaderController)this.appHolder).fontHolder.setValue(size);
        }
    }

    /**
     * Returns null without a reader. Otherwise the JSON comes from AppUtils.getExtraJson; the
     * controller is cast but not asked for it.
     */
    public JSONObject getBookInfo() {
        final AppHolder instance = AppHolder.instance;
        if (instance == null) {
            return null;
        }
        final ReaderController readerController = (ReaderController)instance;
        return AppUtils.getExtraJson();
    }

    /**
     * Only 1 and 2 are stored as given; any other value, such as 3 or -1, is stored as 0.
     */
    public void setScreenMode(final int scrollMode) {
        int mode = 0;
        if (scrollMode == 1 || scrollMode == 2) {
            mode = scrollMode;
        }
        this.scrollMode = mode;
    }

    /**
     * Returns 2 when there is no appHolder, and also when the ordinal is 2 or greater than 4,
     * since those fall through every check.
     */
    public int getPageTurnMode() {
        if (this.appHolder != null) {
            // Maps the declaration order of the page-turn types to the public mode codes.
            final int ordinal = this.appHolder.getPageTurn().ordinal();
            if (ordinal == 0) {
                return 0;
            }
            if (ordinal == 1) {
                return 2;
            }
            if (ordinal == 3) {
                return 1;
            }
            if (ordinal == 4) {
                return 3;
            }
        }
        return 2;
    }

    public void setLayoutMode(final int orientationMode) {
        int mode = 0;
        if (orientationMode == 1 || orientationMode == 2) {
            mode = orientationMode;
        }
        this.orientationMode = mode;
    }

    /**
     * Maps the device model code to a line-space code: 8 or 161 give 20, 15 or 180 give 22, and
     * every other code gives 21. The result is 0 only when no reader exists.
     */
    public int getDeviceClass() {
        AppHolder instance = AppHolder.instance;
        if(instance != null){
            ReaderController readerController = (ReaderController) instance;
            int code = DeviceHelper.instance().getSpec().model.getCode();
            switch (code) {
                case 8:
                case 161:
                    return 20;

                case 15:
                case 180:
                    return 22;

                default:
                    return 21;
            }
        }
        return 0;
    }

    public int getFontSizeLevel() {
        if (this.appHolder == null) {
            return 6;
        }
        return ((ReaderController)this.appHolder).fontHolder.getValue();
    }

    public String getReaderUrl() {
        final AppHolder instance = AppHolder.instance;
        if (instance == null) {
            return null;
        }
        final ReaderController readerController = (ReaderController)instance;
        return readerController.currentUrl;
    }

    public int getPageCount() {
        AppHolder appHolder = AppHolder.instance;
        if(appHolder != null){
            return appHolder.getPageCount();
        }
        return -1;
    }

    /**
     * Reads key_rest_time from the default shared preferences of the controller's context. The
     * result is -1 both when there is no appHolder and when that key has never been written.
     */
    public long getRestTime() {
        if (appHolder == null) {
            return -1L;
        }
        return PreferenceManager.getDefaultSharedPreferences(((ReaderController)appHolder).context).getLong("key_rest_time", -1L);
    }

    /**
     * Without an appHolder, reports the minutes of FlipInterval.Minute2 instead of the stored flip
     * timer value.
     */
    public int getAutoFlipInterval() {
        if (this.appHolder == null) {
            return FlipInterval.Minute2.minutes;
        }
        return ((ReaderController)this.appHolder).flipTimer.getValue().minutes;
    }

    /**
     * Has an effect only when a reader exists and the platform library's current activity is an
     * FBReader. P1 runs only when V1 returns true.
     */
    public void dismissPopup() {
        final AppHolder instance = AppHolder.instance;
        if (instance == null) {
            return;
        }
        final ReaderController readerController = (ReaderController)instance;
        final AndroidLibrary platformLibrary = (AndroidLibrary)ZLibrary.Instance();
        if (platformLibrary != null && platformLibrary.getActivity() != null) {
            final ReaderBaseActivity activity = platformLibrary.getActivity();
            if (activity instanceof FBReader) {
                final FBReader fbReader = (FBReader)activity;
                if (fbReader.V1()) {
                    fbReader.P1();
                }
            }
        }
    }

    public void refreshPage() {
        final AppHolder instance = AppHolder.instance;
        if (instance == null) {
            return;
        }
        final FBReader fbReader = ((ReaderController)instance).getFBReader();
        if (fbReader != null) {
            fbReader.Q1();
        }
    }

    /**
     * A Throwable from the holder is printed and reported as not loaded.
     */
    public boolean isPageLoaded() {
        boolean loaded = false;
        try {
            if (this.appHolder != null) {
                loaded = this.appHolder.isPageLoaded();
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            loaded = false;
        }
        return loaded;
    }

    public boolean isNightMode() {
        if (this.appHolder == null) {
            return false;
        }
        return ((ReaderController)this.appHolder).nightModeHolder.getValue();
    }

    /**
     * True only when both Android volume keys are bound.
     */
    public boolean isVolumeKeyPaging() {
        return this.appHolder != null && this.appHolder.isKeyBound(KeyEvent.KEYCODE_VOLUME_UP, false) && this.appHolder.isKeyBound(KeyEvent.KEYCODE_VOLUME_DOWN, false);
    }

    /**
     * Returns the index of the chapter whose id equals chapterId, or -1. It returns -1 before any
     * search when no reader exists, when chapterId is null or empty, or when the book model has no
     * page model.
     */
    public int findPageIndex(final int position, final String chapterId) {
        final AppHolder instance = AppHolder.instance;
        if (instance == null) {
            return -1;
        }
        final ReaderController readerController = (ReaderController)instance;
        if (TextUtils.isEmpty(chapterId)) {
            return -1;
        }
        final ReaderController readerController2 = (ReaderController)AppHolder.instance;
        if (readerController2 == null) {
            return -1;
        }
        final PageModel pageModel = readerController2.getBookModel().pageModel;
        if (pageModel == null) {
            return -1;
        }
        final ChapterList chapters = pageModel.chapters;
        // Only chapters within 100 positions of the given one are searched.
        for (int i = position - 100; i < position + 100; ++i) {
            // Indexes below 0 or past the end of the list are skipped. For position 5 the loop
            // runs from -95 to 104 but only checks 0 through 104, and a null chapter list checks
            // nothing.
            if (chapters != null && i >= 0 && i < chapters.chapters.size()) {
                final ChapterMark chapter = chapters.getChapter(i);
                // A null chapter inside the valid range ends the whole search with -1 instead of
                // being skipped.
                if (chapter == null) {
                    return -1;
                }
                String cid = null;
                // Malformed JSON leaves cid null, so such a chapter can still match through its
                // meta below.
                if (!TextUtils.isEmpty(chapter.json)) {
                    try {
                        cid = new JSONObject(chapter.json).optString("cid");
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                        cid = null;
                    }
                }
                // When meta is present, its chapterId replaces any cid taken from the JSON, even
                // if that chapterId is null.
                if (chapter.meta != null) {
                    cid = chapter.meta.chapterId;
                }
                if (chapterId.equals(cid)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public boolean isBookReady() {
        if (this.appHolder == null) {
            return false;
        }
        return this.appHolder.isBookReady();
    }

    /**
     * A reader must exist, but the value itself comes from the ReaderSettings singleton by section
     * and key, not from the controller.
     */
    public Object getConfig(final String section, final String key) {
        final AppHolder instance = AppHolder.instance;
        if (instance == null) {
            return null;
        }
        final ReaderController readerController = (ReaderController)instance;
        return ReaderSettings.getInstance().getValue(section, key);
    }

    public boolean isPaused() {
        final AppHolder instance = AppHolder.instance;
        if (instance == null) {
            return false;
        }
        return instance.isPaused();
    }

    /**
     * Returns null when init has not created the dispatcher, when the name doesn't resolve, or
     * when the dispatch throws.
     */
    public Object callReaderApi(final String methodName, final Object... args) {
        Object dispatch = null;
        try {
            if (ReaderMethodDispatcher.instance != null) {
                dispatch = ReaderMethodDispatcher.instance.dispatch(methodName, args);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            dispatch = null;
        }
        return dispatch;
    }

    public boolean isOffline() {
        final AppHolder instance = AppHolder.instance;
        if (instance == null) {
            return false;
        }
        return instance.isOffline();
    }

    public String getBookInfoValue(final String key) {
        try {
            if (this.appHolder != null) {
                return this.appHolder.getBookInfoValue(key);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            return null;
        }
        return null;
    }

    public boolean isFullscreenDisplay() {
        return AppHolder.instance != null && AppHolder.instance.isFullscreenDisplay();
    }

    /**
     * Decodes the bookmark file for this book with BookmarkData's codec. A missing file or an
     * IOException gives null, and the stream is closed whenever it was opened. bookInfo must not
     * be null, because its fields are read before any check.
     */
    public Bookmark loadBookmark(final BookInfo bookInfo) {
        FileInputStream inputStream = null;
        BookmarkData bookmarkData;
        try {
            // The stored file suffix swaps type 0 and 1; type 2 shares the file of type 1.
            int type = bookInfo.type;
            if (type == 0) {
                type = 1;
            } else if (type == 1 || type == 2) {
                type = 0;
            }
            // Example: bookId abc with type 0 reads cacheDirectory/abc_1.bookmark, and types 1 and
            // 2 both read abc_0.bookmark. Any other type value is used unchanged.
            String key = Paths.cacheDirectory() + File.separator + bookInfo.bookId + "_" + type + ".bookmark";
            File file = new File(key);
            inputStream = new FileInputStream(file);
            bookmarkData = (BookmarkData) ((Codec) BookmarkData.codec).decode(inputStream);
        } catch (final FileNotFoundException ex) {
            bookmarkData = null;
        } catch (final IOException ex) {
            bookmarkData = null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ex) {
                }
            }
        }
        if (bookmarkData == null) {
            return null;
        }
        return new Bookmark(bookmarkData);
    }

    public boolean isAutoPaging() {
        boolean autoPaging = false;
        try {
            if (this.appHolder != null) {
                autoPaging = this.appHolder.isAutoPaging();
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
            autoPaging = false;
        }
        return autoPaging;
    }

    public boolean isAutoReadRunning() {
        try {
            if (this.appHolder != null) {
                return this.appHolder.isAutoReadRunning();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    public void stopReading() {
        try {
            if (this.appHolder != null) {
                this.appHolder.stopReading();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Does nothing when no reader exists. Otherwise it asks the ScrollScheduler singleton to
     * refresh, passing 500.
     */
    public void scheduleRefresh() {
        final AppHolder instance = AppHolder.instance;
        if (instance == null) {
            return;
        }
        ReaderController readerController = (ReaderController)instance;
        ScrollScheduler.getInstance().scheduleRefresh(500);
    }

    public void jumpToChapter(final int chapter) {
        final AppHolder instance = AppHolder.instance;
        if (instance == null) {
            return;
        }
        instance.jumpToChapter(chapter);
    }

    /**
     * A reader must exist, but the method acts on the FBReader that AppUtils returns, not on one
     * taken from the controller.
     */
    public void reloadBook() {
        final AppHolder instance = AppHolder.instance;
        if (instance == null) {
            return;
        }
        final ReaderController readerController = (ReaderController) instance;
        final FBReader fbReader = AppUtils.getFBReader();
        if (fbReader != null) {
            fbReader.t0();
        }
    }

    /**
     * Turns a fraction of page index's height into an offset and shows the text found there. For
     * example, progress 0.5 on a height of 1000 gives offset 500.
     */
    public void setProgress(final int index, final float progress) {
        final AppHolder instance = AppHolder.instance;
        if (instance == null) {
            return;
        }
        final ReaderController readerController = (ReaderController)instance;
        final PageModel pageModel = readerController.getBookModel().pageModel;
        String text;
        if (pageModel != null) {
            final int offset = (int)(progress * pageModel.getPageHeight(index));
            // The cast to int truncates, so an offset of 0 or less comes from zero progress,
            // negative progress or a product below 1 (0.0009 × 1000 = 0.9 becomes 0). In that case
            // PageModel.emptyText(0, 0, 0) is used.
            if (offset > 0) {
                text = pageModel.getPageText(index, offset);
            }
            else {
                text = PageModel.emptyText(0, 0, 0);
            }
        }
        else {
            text = "";
        }
        if (readerController.pageView != null) {
            readerController.pageView.setPageText(index, text);
        }
    }

    public void setPadding(final int horizontal, final int vertical) {
        try {
            if (this.appHolder != null) {
                this.appHolder.setPadding(horizontal, vertical);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void sendEvent(final long id, final int type, final Object... args) {
        if (this.eventSink != null) {
            this.eventSink.send(id, type, args);
        }
    }

    /**
     * Overwrites any component the caller's intent had with the FBReader activity, keeping its
     * action and extras. The intent is changed even when readerHost is null, but then no activity
     * starts and the opening flags stay as they were.
     */
    public void openFBReader(final Context context, final Intent intent, final boolean b) {
        if (intent == null) {
            return;
        }
        intent.setComponent(new ComponentName(ReaderManager.readerPackage, "org.geometerplus.android.fbreader.FBReader"));
        final ReaderHost host = this.readerHost;
        if (host != null) {
            this.readerOpening = true;
            this.readerOpened = false;
            host.startReaderActivity(context, intent, b);
        }
    }

    /**
     * Builds a new VIEW intent that carries bookInfo under the key book_info and targets FBReader.
     * A null bookInfo returns before anything is built.
     */
    public void openBookInReader(final Context context, final BookInfo bookInfo, final boolean b) {
        if (bookInfo == null) {
            return;
        }
        final Intent intent = new Intent();
        intent.setComponent(new ComponentName(ReaderManager.readerPackage, "org.geometerplus.android.fbreader.FBReader"));
        intent.setAction("com.baidu.searchbox.reader.action.VIEW");
        intent.putExtra("book_info", bookInfo);
        final ReaderHost host = this.readerHost;
        if (host != null) {
            this.readerOpening = true;
            this.readerOpened = false;
            host.startReaderActivity(context, intent, b);
        }
    }

    public void setClickAction(final View view, final String action) {
        try {
            if (this.appHolder != null) {
                this.appHolder.setClickAction(view, action);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Deprecated
    public void onDeprecatedEvent(final String event, final int value) {
    }

    /**
     * catalogResult.onComplete is called only when a reader exists; without one the callback is
     * never invoked.
     */
    public void runCallback(final BookInfo bookInfo, final CatalogResult catalogResult) {
        final AppHolder instance = AppHolder.instance;
        if (instance == null) {
            return;
        }
        final ReaderController readerController = (ReaderController) instance;
        if (catalogResult != null) {
            catalogResult.onComplete();
        }
    }

    /**
     * Works like openBookInReader but targets LiteReaderActivity and always starts it from the
     * stored application context, not from a caller's context.
     */
    public void openLiteReader(final BookInfo bookInfo, final boolean b) {
        if (bookInfo == null) {
            return;
        }
        final Intent intent = new Intent();
        intent.setComponent(new ComponentName(ReaderManager.readerPackage, "com.baidu.searchbox.reader.litereader.view.LiteReaderActivity"));
        intent.setAction("com.baidu.searchbox.reader.action.VIEW");
        intent.putExtra("book_info", bookInfo);
        final ReaderHost host = this.readerHost;
        if (host != null) {
            this.readerOpening = true;
            this.readerOpened = false;
            host.startReaderActivity(ReaderManager.appContext, intent, b);
        }
    }

    public void setAutoTurn(final boolean b) {
        try {
            if (this.appHolder == null) {
                return;
            }
            this.appHolder.setAutoTurn(b);
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Reports false, meaning not consumed, when there is no appHolder and when the holder throws.
     * In the second case the message is logged under the tag ReaderManager.
     */
    public boolean dispatchTouchEvent(final MotionEvent motionEvent) {
        boolean consumed = false;
        try {
            if (this.appHolder != null) {
                consumed = this.appHolder.dispatchTouchEvent(motionEvent);
            }
        }
        catch (Throwable t) {
            Log.e("ReaderManager", String.valueOf(t.getMessage()));
            t.printStackTrace();
            consumed = false;
        }
        return consumed;
    }

    /**
     * Chooses where the page index comes from, in this order. An open lite reader wins. Otherwise,
     * in shift mode, the widget's shift view controller is used, and only when shiftEnabled is
     * set. Otherwise the navigator's current page is used. Any missing source leaves -1.
     */
    public int getCurrentPage() {
        final AppHolder instance = AppHolder.instance;
        if (instance == null) {
            return -1;
        }
        int pageIndex = -1;
        final ReaderController readerController = (ReaderController) instance;
        final LiteReaderActivity liteReader = AppUtils.getLiteReader();
        if (liteReader == null) {
            if (ShiftViewController.isShiftMode()) {
                final ZLAndroidWidget zlAndroidWidget = (ZLAndroidWidget) readerController.getWidget();
                if (zlAndroidWidget != null) {
                    final ShiftViewController shiftViewController = zlAndroidWidget.getShiftViewController();
                    if (shiftViewController != null && ShiftViewController.shiftEnabled) {
                        pageIndex = shiftViewController.getCurrentIndex();
                    }
                }
            } else {
                if (readerController.navigator != null) {
                    pageIndex = readerController.navigator.getPageIndex(PageDirection.current);
                }
            }
        } else {
            pageIndex = liteReader.getCurrentPageIndex();
        }
        return pageIndex;
    }

    public void setBrightness(final int brightness) {
        AppHolder instance = AppHolder.instance;
        if(instance != null){
            instance.setBrightness(brightness);
        }
    }

    public void postEvent(final long id, final int type, final Object... args) {
        if (this.eventListener != null) {
            this.eventListener.send(id, type, args);
        }
    }

    public void setTouchAction(final View view, final String action) {
        try {
            if (this.appHolder != null) {
                this.appHolder.setTouchAction(view, action);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void setParam(final String key, final String value) {
        try {
            if (this.appHolder != null) {
                this.appHolder.setParam(key, value);
            }
        }
        catch (Throwable t) {
            Log.e("ReaderManager", String.valueOf(t.getMessage()));
            t.printStackTrace();
        }
    }

    /**
     * Starts ReaderService with the ENABLE_AUTO_SWITCH action and the flag under the key enable.
     * It doesn't change the static autoSwitchEnabled field.
     */
    public final void enableAutoSwitch(final boolean b) {
        final Intent intent = new Intent(ReaderManager.appContext, ReaderService.class);
        intent.setAction("com.baidu.searchbox.reader.action.ENABLE_AUTO_SWITCH");
        intent.putExtra("enable", b);
        ReaderManager.appContext.startService(intent);
    }

    /**
     * Returns -1 without a reader; otherwise the holder's own count is returned as is.
     */
    public int getChapterCount() {
        final AppHolder instance = AppHolder.instance;
        if (instance == null) {
            return -1;
        }
        return instance.getChapterCount();
    }
}
