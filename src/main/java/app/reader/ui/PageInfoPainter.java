/*
 * Paints the page header: the background, a shortened chapter text at the left, and the book title
 * aligned to the right margin. Both rows take their y from getTopInset, which adds the status bar
 * height when the app is not full screen and the controller draws under the status bar. Fonts and
 * colors are read from the controller's options and color profile on every draw.
 */
package app.reader.ui;

import android.content.res.Resources;
import android.text.TextUtils;

import com.example.novelaarmerge.R;

import book.PageData;
import common.AppUtils;
import novel.reader.core.controller.ReaderController;
import novel.reader.platform.android.runtime.library.AndroidLibrary;
import stats.EventLogger;
import paint.PaintStyle;
import text.TextFormatter;
import widget.PaintContext;

import org.geometerplus.zlibrary.core.filesystem.ZLFile;
import org.geometerplus.zlibrary.core.library.ZLibrary;

public class PageInfoPainter {

    public final ReaderPageView host;
    public int iconSize;
    public int chapterFontSize;
    public int titleFontSize;

    /**
     * Without a ZLibrary instance these sizes stay 0.
     */
    public PageInfoPainter(ReaderPageView host) {
        this.host = host;
        AndroidLibrary lib = (AndroidLibrary) ZLibrary.Instance();
        if (lib != null) {
            // iconSize is used only in y offsets.
            this.iconSize = lib.getDimensionPixelSize(R.dimen.dimen_12dp);
            this.chapterFontSize = lib.getDimensionPixelSize(R.dimen.dimen_10dp);
            this.titleFontSize = lib.getDimensionPixelSize(R.dimen.dimen_11_3dp);
        }
    }

    /**
     * Example: a top inset of 60 with a 24 pixel status bar gives 84 when not full screen and
     * drawing under the bar, and 60 otherwise.
     */
    public int getTopInset() {
        int top = ReaderPageView.controllerOf(host).topInset.getValue();

        if (ReaderPageView.controllerOf(host).context == null
                || ReaderPageView.controllerOf(host).context.getResources() == null) {
            top = ReaderPageView.controllerOf(host).topInset.getValue();
        }

        Resources res = ReaderPageView.controllerOf(host).context.getResources();
        boolean fullScreen = AppUtils.isFullScreen();
        if (!fullScreen) {
            if (ReaderPageView.controllerOf(host).drawUnderStatusBar) {
                top += EventLogger.getStatusBarHeight(res);
            }
        }
        return top;
    }

    public final void drawTitle(PaintContext canvas) {
        ReaderController controller = ReaderPageView.controllerOf(host);
        if (controller == null)
            return;
        // Nothing is drawn unless the header shows a title, and an empty book title draws nothing
        // either.
        if (controller.headerOptions.showTitle.getValue()) {
            canvas.setFont(
                    controller.footerOptions.fontFamily.getValue(),
                    titleFontSize, false, false, false, false
            );
            PaintStyle tStyle = controller.getColorProfile().headerTitleColor.getValue();
            canvas.setTextColor(tStyle, tStyle.alpha);
            PaintStyle cStyle = controller.getColorProfile().headerTitleColor.getValue();
            canvas.setLineColor(cStyle, cStyle.alpha);

            final String bookTitle = AppUtils.getBookTitle();
            if (!TextUtils.isEmpty(bookTitle)) {
                Resources res = controller.context.getResources();
                int right = canvas.getWidth() - host.getRightMargin();
                int titleW = canvas.getStringWidth(bookTitle);
                // x is chosen so the title ends exactly at the right margin.
                int visiW = right - titleW;
                // With top 84, iconSize 12 and one pixel per dp: 84 - 6 - 8 - 12 + 14 = 72,
                // because getDimensionPixelOffset truncates 14.5 to 14.
                int y = getTopInset() - this.iconSize / 2
                        - res.getDimensionPixelOffset(R.dimen.dimen_8dp)
                        - res.getDimensionPixelOffset(R.dimen.dimen_12dp);
                y += res.getDimensionPixelOffset(R.dimen.dimen_14_5dp);
                canvas.drawString(visiW, y, bookTitle);
            }
        }
    }


    public final void drawProgress(PaintContext canvas, PageData pageData) {
        ReaderController controller = ReaderPageView.controllerOf(host);
        if (controller == null)
            return;
        Resources res = controller.context.getResources();
        // The chapter text starts 1dp inside the left margin and sits 7dp above the half-icon
        // line.
        int left = host.getLeftMargin()
                + res.getDimensionPixelOffset(R.dimen.dimen_1dp);
        int y = getTopInset() - iconSize / 2 - res.getDimensionPixelOffset(R.dimen.dimen_7dp);
        canvas.setFont(controller.footerOptions.fontFamily.getValue(),
                chapterFontSize, false, false, false, false);
        PaintStyle tStyle = controller.getColorProfile().headerChapterColor.getValue();
        canvas.setTextColor(tStyle, tStyle.alpha);
        PaintStyle cStyle = controller.getColorProfile().headerChapterColor.getValue();
        canvas.setLineColor(cStyle, cStyle.alpha);

        final String bookTitle = AppUtils.getBookTitle();
        if (controller.headerOptions.showChapter.getValue()) {
            // shorter text when a book title is shown on the same line
            String curPage = ReaderPageView.elementTextOf(host, pageData);
            // The 32 is passed to TextFormatter.ellipsize alongside the 14 or 10 limit.
            String progress = TextFormatter.ellipsize(curPage,
                    TextUtils.isEmpty(bookTitle) ? 14 : 10, 32);
            canvas.drawString(left, y, progress);
        }
    }


    /**
     * Synchronized on this painter. The background fill must come first, because the chapter and
     * title text are drawn on top of it.
     */
    public synchronized void draw(PaintContext canvas, PageData pageData) {
        ZLFile wallpaper = host.getWallpaperFile();
        if (wallpaper != null) {
            canvas.fillWallpaper(
                    wallpaper,
                    host.getAnimationType()
            );
        } else {
            canvas.fillColor(host.getBackgroundColor());
        }
        drawProgress(canvas, pageData);

        drawTitle(canvas);
    }

}
