// Stand-in for the reader engine's page renderer: refresh repaints the reader widget.
package helper;

import widget.PageWidget;

public class PageRenderer {
    public final PageWidget widget;

    public PageRenderer(PageWidget widget) { this.widget = widget; }

    public void refresh() {
        if (widget != null) widget.repaint();
    }
}
