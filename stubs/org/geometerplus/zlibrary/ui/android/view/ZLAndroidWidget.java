// Stand-in for the reader engine's page widget view: hands touches to the controller's current view, turns pages on the
// controller and paints header and footer; no text layout.
package org.geometerplus.zlibrary.ui.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import app.reader.ui.ReaderPageView;
import book.PageData;
import chapter.ChapterMark;
import engine.PageCanvas;
import novel.reader.core.controller.ReaderController;
import shift.ShiftViewController;
import textview.BaseTextView;
import widget.PageDirection;
import widget.PageWidget;
import widget.ScrollDirection;

public class ZLAndroidWidget extends View implements PageWidget {
    public final ReaderController controller;
    public final ShiftViewController shiftViewController = new ShiftViewController();
    public int startX, startY, resetCount, downX, downY;
    boolean dragging;

    public ZLAndroidWidget(Context context, ReaderController controller) {
        super(context);
        this.controller = controller;
        controller.widget = this;
    }

    public ShiftViewController getShiftViewController() { return shiftViewController; }

    /** Redraws after a shift-mode reset. */
    public void p0() { invalidate(); }

    /** Ends a shift-mode drag: the shift controller follows the navigator. */
    public void u0() { shiftViewController.currentIndex = controller.navigator.index; }

    @Override
    public void reset() { resetCount++; invalidate(); }

    @Override
    public void repaint() { invalidate(); }

    @Override
    public void startAnimatedScroll(PageDirection d, int x, int y, ScrollDirection s, int speed) {
        controller.navigator.turn(d);
        invalidate();
    }

    @Override
    public void startScroll(int x, int y, ScrollDirection s, boolean longPress) { startX = x; startY = y; }

    @Override
    public void scrollTo(int x, int y) { invalidate(); }

    /** A drag of more than a tenth of the width (or height) turns the page that way. */
    @Override
    public void finishScroll(int x, int y, int speed) {
        boolean h = controller.viewSettings.horizontal.getValue();
        int d = h ? startX - x : startY - y, limit = (h ? getWidth() : getHeight()) / 10;
        if (Math.abs(d) > limit) startAnimatedScroll(d > 0 ? PageDirection.next : PageDirection.previous, x, y, null, speed);
    }

    /** The view takes the widget's size. */
    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        controller.currentView.width = w;
        controller.currentView.height = h;
    }

    /**
     * A touch goes to the current view: a press and release in place is a tap (the pay wall's click while it covers the
     * page); past the touch slop, a drag (press, moves, release).
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        BaseTextView view = controller.currentView;
        int x = (int) e.getX(), y = (int) e.getY();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(x - downX, y - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    dragging = true;
                    view.onPress(downX, downY, false);
                }
                if (dragging) view.onMove(x, y);
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) view.onRelease(x, y);
                else if (controller.payWall != null) controller.payWall.onClick(this); // the pay wall covers the page
                else view.onSingleTap(x, y);
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        ReaderPageView view = (ReaderPageView) controller.currentView;
        ChapterMark mark = controller.bookModel.pageModel.chapters.getChapter(controller.chapterIndex);
        PageData page = new PageData(0, mark == null ? "" : mark.title);
        PageCanvas ctx = new PageCanvas(canvas);
        view.getPageInfoPainter().draw(ctx, page);
        canvas.save();
        canvas.translate(0, getHeight() - controller.bottomInset.getValue());
        canvas.clipRect(0, 0, getWidth(), controller.bottomInset.getValue()); // the footer's background fills its band only
        view.getFooterPainter().drawFooter(ctx, page, true);
        canvas.restore();
    }
}
