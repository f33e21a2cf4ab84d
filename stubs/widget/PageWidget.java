// Stand-in for the reader engine's page widget interface.
package widget;

public interface PageWidget {
    void reset();

    void repaint();

    void startAnimatedScroll(PageDirection direction, int x, int y, ScrollDirection scroll, int speed);

    void startScroll(int x, int y, ScrollDirection scroll, boolean longPress);

    void scrollTo(int x, int y);

    void finishScroll(int x, int y, int speed);
}
