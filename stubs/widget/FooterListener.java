// Stand-in for the reader engine's footer painter interface.
package widget;

import book.PageData;

public interface FooterListener {
    void drawFooter(PaintContext ctx, PageData page, boolean calculating);

    void setCompactMode(boolean compact);
}
