// Stand-in for the reader engine's controller: holds the open book, its options, page model and actions (run by id); no text layout.
package novel.reader.core.controller;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;


import app.download.BookInfo;
import app.download.ReaderHost;
import app.download.ReaderBaseActivity;
import app.download.ReaderManager;
import app.reader.ui.ActionCommand;
import app.reader.ui.ColorScheme;
import app.reader.ui.PageTurnAction;
import app.reader.ui.ReaderPageView;
import chapter.PageModel;
import core.AppHolder;
import options.ColorOption;
import options.Option;
import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.fbreader.fbreader.VoicePlayManager;
import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;
import paging.FlipInterval;
import scrolling.ViewSettings;
import textview.BaseTextView;
import widget.PageDirection;
import widget.PageWidget;
import widget.ScrollDirection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReaderController extends AppHolder implements report.ReportSender {
    public final Context context;
    public final Map<String, ActionCommand> actions = new HashMap<>();
    public final Option<Integer> fontHolder = new Option<>(6), lineSpace = new Option<>(21);
    public final Option<FlipInterval> flipTimer = new Option<>(FlipInterval.Minute2);
    public final Option<Boolean> nightModeHolder = new Option<>(false), twoColumnOption = new Option<>(false), doubleTapOption = new Option<>(false);
    public final Option<Integer> topMarginOption = new Option<>(60), bottomMarginOption = new Option<>(40), leftMarginOption = new Option<>(30),
            rightMarginOption = new Option<>(30), columnSpacingOption = new Option<>(40), topInset = new Option<>(100), bottomInset = new Option<>(40);
    public final ViewSettings scrollingPreferences = new ViewSettings(), viewSettings = scrollingPreferences;
    public final HeaderOptions headerOptions = new HeaderOptions();
    public final FooterOptions footerOptions = new FooterOptions();
    public final PageView pageView = new PageView();
    public final Navigator navigator = new Navigator();
    public final BookModel bookModel = new BookModel();
    public final textview.PageState pageState = new textview.PageState();
    public final List<Runnable> timerTasks = new ArrayList<>();
    public BatteryInfo batteryInfo;
    public VoicePlayManager voicePlayManager;
    public String currentUrl, colorSchemeName;
    public boolean fullScreen, drawUnderStatusBar, tapTurnOverridden;
    public int repaintCount;
    public ZLAndroidWidget widget;
    /** The chapter on screen, as the data service sent it, and its pay wall's click (priced chapters not bought). */
    public app.download.NovelChapter shownChapter;
    public app.download.CatalogResult catalog;
    /** The catalog item of the chapter last asked for: the one on screen once the data service sends it. */
    public app.download.CatalogItem asked;
    public android.view.View.OnClickListener payWall;
    /** The reader menu the host built, shown by the "menu" action (the middle tap zone). */
    public com.baidu.searchbox.reader.view.ReaderMenu menu;
    public BaseTextView textView, currentView;
    ColorScheme colorScheme;

    public ReaderController(Context context) {
        this.context = context;
        textView = currentView = new ReaderPageView(this);
        setColorScheme("lite_yellow");
        actions.put("nextPage", new PageTurnAction(this, true));
        actions.put("previousPage", new PageTurnAction(this, false));
        actions.put("lineSpaceClose", set(lineSpace, 20));
        actions.put("lineSpaceMiddle", set(lineSpace, 21));
        actions.put("lineSpaceLoose", set(lineSpace, 22));
        actions.put("saveFontSize", new app.reader.ui.FontSizeSaveAction(this, 0));
        for (int i = 0; i < 3; i++) actions.put("colorScheme" + i, new app.reader.ui.ColorSchemeAction(this, i));
        for (String theme : "defaultDark memory gray simple eye_friendly darkyellow lite_green lite_gray lite_brown lite_yellow lite_pick".split(" ")) {
            actions.put(theme, new app.reader.ui.ThemeChange(this, theme));
        }
        actions.put("menu", new ActionCommand(this) {
            @Override
            public void run(Object... args) {
                ReaderHost host = ReaderManager.init(context).readerHost;
                if (host != null && bookInfo != null) menu = host.createMenu(bookInfo);
            }
        });
    }

    /** The reader opens a book: this controller becomes AppHolder.instance and ReaderManager's holder. */
    public static ReaderController open(Context context, BookInfo book) {
        ReaderController c = new ReaderController(context);
        c.bookInfo = book;
        c.bookReady = c.pageLoaded = book != null;
        instance = c;
        reader.ReaderSession.INSTANCE.bookInfo = book;
        ReaderManager m = ReaderManager.init(context);
        m.appHolder = c;
        m.readerOpening = false;
        m.readerOpened = true;
        if (m.eventSink == null || m.eventSink instanceof ReaderController) m.eventSink = c; // the newest reader gets the data
        if (m.readerHost != null && book != null) {
            m.readerHost.onBookOpened(book); // the host prepares the book, then reloads the reader
        } else {
            c.askCatalog();
        }
        return c;
    }

    /** Asks the data service for the open book's catalog (on open, and on each reload). */
    public void askCatalog() {
        ReaderManager m = ReaderManager.init(context);
        if (m.dataService == null || bookInfo == null) return;
        long gid = novel.reader.ConfigUtils.parseGid(bookInfo.bookId);
        m.dataService.setCurrentGid(gid);
        m.dataService.onLoadOrganizedCatalog(gid, bookInfo, null);
    }

    /** The chapter jumped to is asked for and becomes the reading session's current chapter. */
    @Override
    public void jumpToChapter(int index) {
        super.jumpToChapter(index);
        askChapter(index);
    }

    /**
     * Data from the host's data service: a catalog (status 0) becomes the page model's chapters and the chapter on screen
     * is asked for, unless it is the one already asked for; a chapter (status 0) is kept, and a priced one not bought
     * (no status 103) gets the host's pay wall and, unless one is showing, its pay page; a failure (status 1) with a
     * message has the host show it.
     */
    @Override
    public void send(long id, int status, Object... args) {
        ReaderHost host = ReaderManager.init(context).readerHost;
        if (status == 1 && args.length > 0 && args[0] instanceof String && host != null) {
            host.showMessage((String) args[0]); // a chapter the reader may not show comes with its message
        }
        if (status != 0 || args.length == 0) return;
        if (args[0] instanceof app.download.NovelChapter) {
            app.download.NovelChapter chapter = shownChapter = (app.download.NovelChapter) args[0];
            payWall = null;
            com.baidu.searchbox.reader.ReaderPluginApi api = com.baidu.searchbox.reader.ReaderPluginApi.getInstance();
            if (host == null) return;
            if (voice.VoiceManager.getInstance().isPlaying()) host.startReading();
            if (chapter.payFlag != null && !"0".equals(chapter.payFlag)
                    && !"103".equals(novel.reader.ConfigUtils.getValue(chapter.extra, "status_code"))) {
                app.download.NovelItem item = new app.download.NovelItem();
                item.chapterMeta = asked != null ? asked.meta : chapter.meta;
                payWall = host.createClickListener(context, account.AccountManager.isSignedIn() ? app.download.ReadAuthState.NOT_PAY
                        : app.download.ReadAuthState.NOT_LOGIN, bookInfo, item);
                if (!api.payPreviewShowing) host.showPayDialog(false, false, chapter.meta == null ? chapter.id : chapter.meta.chapterId, bookInfo);
                api.payPreviewShowing = true;
            } else {
                api.payPreviewShowing = false;
            }
            return;
        }
        if (!(args[0] instanceof app.download.CatalogResult)) return;
        app.download.CatalogResult r = (app.download.CatalogResult) args[0];
        List<chapter.ChapterMark> list = bookModel.pageModel.chapters.chapters;
        list.clear();
        for (int i = 0; i < r.size(); i++) list.add(new chapter.ChapterMark(r.getItem(i).title, r.getItem(i).extra, r.getItem(i).chapterId));
        chapterCount = list.size();
        String cid = catalog == null ? getBookInfoValue("cid") : null; // a book opens at the chapter its info names
        catalog = r;
        for (int i = 0; i < r.size(); i++) {
            if (r.getItem(i).chapterId.equals(cid)) {
                jumpToChapter(i);
                return;
            }
        }
        int index = Math.max(0, chapterIndex);
        if (asked != null && index < r.size() && asked.chapterId.equals(r.getItem(index).chapterId)) return;
        askChapter(index);
    }

    /** The pay page tells of a purchase (1: bought, auto-buy on; 3: bought, hidden): its chapter is asked for again. */
    @Override
    public void setPadding(int mode, int value) {
        super.setPadding(mode, value);
        if (mode == 1 || mode == 3) {
            asked = null;
            com.baidu.searchbox.reader.ReaderPluginApi.getInstance().payPreviewShowing = false;
        }
    }

    /**
     * Asks the data service for chapter index of the catalog, which becomes the reading session's current chapter;
     * another chapter opens at its first page.
     */
    void askChapter(int index) {
        List<chapter.ChapterMark> list = bookModel.pageModel.chapters.chapters;
        if (bookInfo != null && index >= 0 && index < list.size() && list.get(index).meta != null) {
            reader.ChapterPosition position = new reader.ChapterPosition();
            position.gid = novel.reader.ConfigUtils.parseGid(bookInfo.bookId);
            position.cid = list.get(index).meta.chapterId;
            reader.ReaderSession.INSTANCE.currentChapter = position;
        }
        ReaderManager m = ReaderManager.init(context);
        if (m.dataService != null && catalog != null && index >= 0 && index < catalog.size()) {
            app.download.CatalogItem item = catalog.getItem(index);
            if (asked == null || !asked.chapterId.equals(item.chapterId)) navigator.index = 0;
            asked = item;
            app.download.NovelChapter ask = new app.download.NovelChapter(item.chapterId, item.title, null, item.extra);
            ask.index = index;
            ask.meta = item.meta;
            ask.payFlag = item.priceType;
            m.dataService.onLoadOrganizedChapter(novel.reader.ConfigUtils.parseGid(bookInfo.bookId), bookInfo, catalog, ask, false);
        }
    }

    <T> ActionCommand set(Option<T> option, T value) {
        return new ActionCommand(this) {
            @Override
            public void run(Object... args) { option.setValue(value); }
        };
    }

    @Override
    public void setPageTurn(paging.PageTurnType t) { viewSettings.pageTurnOption.setValue(t); }

    @Override
    public paging.PageTurnType getPageTurn() { return viewSettings.pageTurnOption.getValue(); }

    /** Stopping reading also stops voice reading. */
    @Override
    public void stopReading() {
        super.stopReading();
        new app.reader.ui.VoiceStopTask(this).run();
    }

    public BookModel getBookModel() { return bookModel; }

    public Object getWidget() { return widget; }

    public PageWidget getPageWidget() { return widget; }

    public PageWidget getViewWidget() { return widget; }

    public FBReader getFBReader() { return ReaderBaseActivity.current instanceof FBReader ? (FBReader) ReaderBaseActivity.current : null; }

    public void addTimerTask(Runnable task, int delay, int period) {
        timerTasks.add(task);
        Handler h = new Handler(Looper.getMainLooper());
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                task.run();
                h.postDelayed(this, period);
            }
        }, delay);
    }

    public void runAction(String id, int x, int y) {
        ActionCommand a = id == null ? null : actions.get(id);
        if (a != null) a.execute(x, y);
    }

    public ColorScheme getColorScheme() { return colorScheme; }

    public void setColorScheme(String name) {
        colorSchemeName = name;
        colorScheme = ColorScheme.schemes.computeIfAbsent(name, ColorScheme::new);
        nightModeHolder.setValue("defaultDark".equals(name));
    }

    public ColorProfile getColorProfile() { return new ColorProfile(colorScheme); }

    public boolean isLandscape() {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public void turnPage(PageDirection direction, ScrollDirection scroll, int speed) {
        navigator.turn(direction);
        repaint();
    }

    public boolean isTapTurnOverridden() { return tapTurnOverridden; }

    public void repaint() {
        repaintCount++;
        if (widget != null) widget.repaint();
    }

    public class Navigator {
        public int index;

        public int getPageIndex(PageDirection d) {
            return d == PageDirection.next ? index + 1 : d == PageDirection.previous ? index - 1 : index;
        }

        public void turn(PageDirection d) {
            index = Math.max(0, getPageIndex(d));
            ReaderManager.sInstance.readingForward = d != PageDirection.previous;
            PageModel m = bookModel.pageModel;
            if (m != null && !m.pages.isEmpty()) m.progress = Math.min(1f, (index + 1f) / m.pages.size());
        }
    }

    public static class BookModel {
        public PageModel pageModel = new PageModel();
    }

    public static class PageView {
        public final Map<Integer, String> texts = new HashMap<>();

        public void setPageText(int index, String text) { texts.put(index, text); }
    }

    public static class HeaderOptions {
        public final Option<Boolean> showTitle = new Option<>(true), showChapter = new Option<>(true);
    }

    public static class FooterOptions {
        public final Option<String> fontFamily = new Option<>("sans-serif");
        public final Option<Boolean> showBattery = new Option<>(true), showTime = new Option<>(true), showProgress = new Option<>(true);
    }

    public static class BatteryInfo {
        public int level;

        public BatteryInfo(int level) { this.level = level; }
    }

    /** The header/footer colours, taken from the colour scheme's options. */
    public static class ColorProfile {
        public final ColorOption headerTitleColor, headerChapterColor, footerIconColor, footerTextColor;

        ColorProfile(ColorScheme s) {
            headerTitleColor = headerChapterColor = s.headerTitleOption;
            footerIconColor = s.footerBatteryOption;
            footerTextColor = s.footerTitleOption;
        }
    }
}
