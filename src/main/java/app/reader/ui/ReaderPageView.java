package app.reader.ui;

import android.content.res.Resources;

import common.AppUtils;

import java.util.Map;

import org.geometerplus.zlibrary.core.filesystem.ZLFile;
import org.geometerplus.zlibrary.core.library.ZLibrary;
import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;

import paging.PageTurnType;
import novel.reader.core.controller.ReaderController;
import novel.reader.platform.android.runtime.library.AndroidLibrary;
import stats.EventLogger;
import book.PageData;
import chapter.PageModel;
import paint.PaintStyle;
import scrolling.TapAction;
import textview.BaseTextView;
import textview.HyperlinkInfo;
import widget.AnimationType;
import widget.PageWidget;
import widget.ScrollDirection;

/**
 * Draws and drives the reader's text page: margins, colors and wallpaper come from the
 * controller's options and current ColorScheme. Touch events are sent either to tap actions,
 * chosen through a cached TouchZoneMap, or, in flick mode, to the controller's PageWidget as
 * start, move and finish scroll calls. Footer and page-info painters are created lazily on first
 * request. The static accessors let other classes read or set the touch point, flipping flag,
 * controller and element text and width.
 */
public final class ReaderPageView extends BaseTextView {
    public ReaderController controller;
    /**
     * Volatile so the double-checked creation in getFooterPainter never hands out a partly built
     * painter.
     */
    public volatile PageFooterPainter footerPainter;
    public PageInfoPainter pageInfoPainter;
    public TouchZoneMap touchZoneMap;
    public boolean flipping;
    public int touchX;
    public int touchY;

    public ReaderPageView(ReaderController controller) {
        super(controller);
        this.controller = controller;
    }

    public PageFooterPainter getFooterPainter() {
        if (footerPainter == null) {
            // 双重检查锁定以确保线程安全
            synchronized (PageFooterPainter.class) {
                if (footerPainter == null) {
                    footerPainter = new PageFooterPainter(this);
                    // The repaint timer task is registered only once, together with creating the
                    // painter, with arguments 7500 and 15000.
                    controller.addTimerTask(footerPainter.repaintTask, 7500, 15000);
                }
            }
        }
        return footerPainter;
    }

    /**
     * Width comes from the page model measuring the element's text in its style; with no page
     * model it is 0.
     */
    public final float measureElement(PageData element) {
        int style = element.style;
        String elementText = element.text;
        PageModel pageModel = this.pageModel;
        if (pageModel != null) {
            return pageModel.measureText(style, elementText);
        }
        return 0.0f;
    }

    public static String elementTextOf(ReaderPageView view, PageData element) {
        return view.getText(element);
    }

    public static ReaderController controllerOf(ReaderPageView view) {
        return view.controller;
    }

    /**
     * Returns the value it just stored, so callers can set the flag and use it in one expression.
     */
    public static boolean setFlipping(ReaderPageView view, boolean isFlipping) {
        view.flipping = isFlipping;
        return isFlipping;
    }

    public static float elementWidthOf(ReaderPageView view, PageData element) {
        // A null page (the footer gets one) measures -1: no progress.
        return element == null ? -1f : view.measureElement(element);
    }

    public static int touchXOf(ReaderPageView view) {
        return view.touchX;
    }

    public static int touchYOf(ReaderPageView view) {
        return view.touchY;
    }

    public static boolean isFlipping(ReaderPageView view) {
        return view.flipping;
    }

    @Override
    public boolean isTwoColumnView() {
        // Two columns only when the view is no taller than it is wide and the option is on; a
        // portrait view stays single-column whatever the option says.
        return getViewHeight() <= getViewWidth() && controller.twoColumnOption.getValue();
    }

    @Override
    public boolean onSingleTap(int x, int y) {
        // With the double-tap option on, the tap is resolved as singleNotDoubleTap so zone maps
        // can separate it from a double tap; otherwise it is a plain singleTap. The action comes
        // from the position within the current view size.
        controller.runAction(getTouchZoneMap()
                .getAction(x, y, getViewWidth(), getViewHeight(),
                        controller.doubleTapOption.getValue() ? TapType.singleNotDoubleTap : TapType.singleTap),
                x, y);
        return true;
    }

    @Override
    public boolean onDoubleTap(int x, int y) {
        controller.runAction(getTouchZoneMap().getAction(x, y, getViewWidth(), getViewHeight(), TapType.doubleTap), x, y);
        return true;
    }

    @Override
    public boolean onRelease(int x, int y) {
        // Outside flick mode a release does nothing but still counts as handled.
        if (!isFlickMode()) {
            return true;
        }
        // Shift page turning hands the release to the Android widget's u0 and returns false when
        // the library, its activity or the widget is missing.
        if (isShiftScroll()) {
            AndroidLibrary library = (AndroidLibrary) ZLibrary.Instance();
            if (library == null || library.getActivity() == null) {
                return false;
            }
            ZLAndroidWidget widget = library.getWidget();
            if (widget == null) {
                return false;
            }
            widget.u0();
            return true;
        }

        // Otherwise the scroll is finished at the release point using the scroll-speed option.
        int mode = controller.viewSettings.scrollSpeedOption.getValue();
        PageWidget pageWidget = controller.getPageWidget();
        if (pageWidget != null) {
            pageWidget.finishScroll(x, y, mode);
        }

        return true;
    }

    @Override
    public boolean onPress(int x, int y, boolean isLongPress) {
        if (isFlickMode()) {
            // The scroll direction follows the horizontal-scroll option: rightToLeft when it is
            // set, otherwise up.
            ScrollDirection direction = controller.viewSettings.horizontalScrollOption.getValue()
                    ? ScrollDirection.rightToLeft : ScrollDirection.up;
            PageWidget pageWidget = controller.getPageWidget();
            if (pageWidget != null) {
                pageWidget.startScroll(x, y, direction, isLongPress);
            }
        }
        return true;
    }

    @Override
    public boolean onMove(int x, int y) {
        // Synchronized on the view so touchX and touchY change together. They are updated only in
        // flick mode, so outside it they keep their last flick values.
        synchronized (this){
            if(isFlickMode()){
                touchX = x;
                touchY = y;
                PageWidget pageWidget = controller.getPageWidget();
                if (pageWidget != null) {
                    pageWidget.scrollTo(x, y);
                }
            }
            return true;
        }
    }

    @Override
    public boolean onLongPress(int x, int y) {
        // Long presses are not handled here and report false.
        return false;
    }

    @Override
    public PageInfoPainter getPageInfoPainter() {
        // Created lazily without locking, unlike the footer painter.
        if (pageInfoPainter == null) {
            pageInfoPainter = new PageInfoPainter(this);
        }
        return pageInfoPainter;
    }

    @Override
    public PaintStyle getTextColor(HyperlinkInfo type) {
        ColorScheme colorConfig = controller.getColorScheme();

        // With no current scheme the color is PaintStyle(0) instead of an exception.
        if (colorConfig == null) {
            return new PaintStyle(0);
        }

        // Kinds 1 and 2 both give the hyperlink color; any other kind gives the text color.
        switch (type.kind) {
            case 1:
                return colorConfig.hyperlink.getValue();
            case 2:
                return colorConfig.hyperlink.getValue();
            default:
                return colorConfig.text.getValue();
        }
    }

    @Override
    public PaintStyle getBackgroundColor() {
        // Unlike getTextColor, this has no check for a null scheme.
        return controller.getColorScheme().background.getValue();
    }

    public AnimationType getAnimationType() {
        return AnimationType.EXTRUDE;
    }

    public final boolean isFlickMode() {
        TapAction tapAction = controller.viewSettings.tapActionOption.getValue();
        // Flick mode covers both byFlick and byTapAndFlick.
        return tapAction == TapAction.byFlick || tapAction == TapAction.byTapAndFlick;
    }

    public boolean isShiftScroll() {
        // True only for vertical scrolling with the shift page-turn type; the controller's current
        // view must be a ReaderPageView or the cast throws.
        return !this.controller.viewSettings.horizontalScrollOption.getValue()
                && ((ReaderPageView) this.controller.currentView).controller.viewSettings.pageTurnOption.getValue()
                == PageTurnType.shift;
    }

    @Override
    public int getBottomMargin() {
        return controller.bottomMarginOption.getValue();
    }

    @Override
    public int getColumnSpacing() {
        return controller.columnSpacingOption.getValue();
    }

    @Override
    public int getTopMargin() {
        int topMargin = controller.topMarginOption.getValue();
        if (this.controller.context != null && this.controller.context.getResources() != null) {
            Resources resources = this.controller.context.getResources();
            // On a notched screen in full screen the option is cut to a third and the status-bar
            // height is added. With an option of 50 and a bar of 72 that gives 50 / 3 + 72 = 16 +
            // 72 = 88, integer division dropping the remainder.
            if (AppUtils.hasNotch() && this.controller.fullScreen) {
                topMargin = topMargin / 3 + EventLogger.getStatusBarHeight(resources);
            }
        }
        return topMargin;
    }

    @Override
    public int getRightMargin() {
        return controller.rightMarginOption.getValue();
    }

    @Override
    public int getLeftMargin() {
        return controller.leftMarginOption.getValue();
    }

    public final TouchZoneMap getTouchZoneMap() {
        String mapName = this.controller.viewSettings.tapZoneMapOption.getValue();
        // An empty option falls back to "right_to_left" for horizontal scrolling or "up"
        // otherwise, so the map name is never empty.
        if ("".equals(mapName)) {
            if (this.controller.viewSettings.horizontalScrollOption.getValue()) {
                mapName = "right_to_left";
            } else {
                mapName = "up";
            }
        }
        // The instance field skips the lookup while the name is unchanged. The static cache shares
        // one map per name across views, so a name is built only once.
        if (this.touchZoneMap == null || !mapName.equals(this.touchZoneMap.name)) {
            // 按模式名缓存触摸区域映射
            Map<String, TouchZoneMap> cache = TouchZoneMap.cache;
            TouchZoneMap zoneMap = cache.get(mapName);
            if (zoneMap == null) {
                zoneMap = new TouchZoneMap(mapName);
                cache.put(mapName, zoneMap);
            }
            this.touchZoneMap = zoneMap;
        }
        return this.touchZoneMap;
    }

    @Override
    public ZLFile getWallpaperFile() {
        ColorScheme colorConfig = controller.getColorScheme();
        String wallpaperPath = colorConfig.wallpaper.getValue();
        // No wallpaper when the path is empty or when the path does not lead to an existing file.
        if ("".equals(wallpaperPath)) {
            return null;
        }
        ZLFile file = ZLFile.createFileByPath(wallpaperPath);
        if (file != null && file.exists()) {
            return file;
        }
        return null;
    }
}
