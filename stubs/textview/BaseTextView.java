// Stand-in for the reader engine's text view base: view size and page model, the callbacks the engine calls; no text layout.
package textview;

import app.reader.ui.PageInfoPainter;
import book.PageData;
import chapter.PageModel;
import novel.reader.core.controller.ReaderController;
import org.geometerplus.zlibrary.core.filesystem.ZLFile;
import paint.PaintStyle;

/**
 * Keeps a fixed 720 by 1280 view size and the controller's page model, counts calls to reset, and
 * leaves every input, margin and painting callback abstract.
 */
public abstract class BaseTextView {
    public PageModel pageModel;
    public int width = 720, height = 1280, resetCount;

    public BaseTextView(ReaderController controller) {
        pageModel = controller.getBookModel().pageModel;
    }

    public String getText(PageData data) { return data == null ? "" : data.text; }

    public int getViewWidth() { return width; }

    public int getViewHeight() { return height; }

    public void reset() { resetCount++; }

    public abstract boolean isTwoColumnView();

    public abstract boolean onSingleTap(int x, int y);

    public abstract boolean onDoubleTap(int x, int y);

    public abstract boolean onRelease(int x, int y);

    public abstract boolean onMove(int x, int y);

    public abstract boolean onLongPress(int x, int y);

    public abstract boolean onPress(int x, int y, boolean longPress);

    public abstract PageInfoPainter getPageInfoPainter();

    public abstract PaintStyle getTextColor(HyperlinkInfo info);

    public abstract PaintStyle getBackgroundColor();

    public abstract int getTopMargin();

    public abstract int getBottomMargin();

    public abstract int getLeftMargin();

    public abstract int getRightMargin();

    public abstract int getColumnSpacing();

    public abstract ZLFile getWallpaperFile();
}
