// Stand-in for the reader engine's page element: style and text.
package book;

public class PageData {
    public final int style;
    public final String text;

    public PageData(int style, String text) {
        this.style = style;
        this.text = text;
    }
}
