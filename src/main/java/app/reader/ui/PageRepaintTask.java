/*
 * Refreshes the footer host's page widget when run; PageFooterPainter creates one of these as its
 * repaint task. In shift-scroll mode it resets a ZLAndroidWidget and calls p0 only if both touch
 * coordinates are positive. Otherwise it repaints whatever widget is present.
 */
package app.reader.ui;

import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;

import widget.PageWidget;

public class PageRepaintTask implements Runnable {

    public final PageFooterPainter owner;

    public PageRepaintTask(PageFooterPainter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.host.isShiftScroll()) {
            PageWidget widget = ReaderPageView.controllerOf(owner.host).getViewWidget();
            if (widget != null && widget instanceof ZLAndroidWidget) {
                widget.reset();
                if (ReaderPageView.touchXOf(owner.host) > 0 && ReaderPageView.touchYOf(owner.host) > 0) {
                    ((ZLAndroidWidget) widget).p0();
                }
            }
        } else {
            PageWidget widget = ReaderPageView.controllerOf(owner.host).getViewWidget();
            if (widget != null) {
                widget.repaint();
            }
        }
    }
}
