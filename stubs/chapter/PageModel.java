// Stand-in for the reader engine's page model: keeps the book's chapters and page texts, no text layout.
package chapter;

import java.util.ArrayList;
import java.util.List;

public class PageModel {
    public final ChapterList chapters = new ChapterList();
    public final List<String> pages = new ArrayList<>();
    public int pageHeight = 800;
    /** Reading progress of the page on screen, 0..1. */
    public float progress;

    public int getPageHeight(int index) { return pageHeight; }

    /** The text of page `index` from the character the offset reaches, in proportion to the page height. */
    public String getPageText(int index, int offset) {
        if (index < 0 || index >= pages.size()) return "";
        String t = pages.get(index);
        return t.substring(Math.min(t.length(), t.length() * Math.min(offset, pageHeight) / pageHeight));
    }

    public static String emptyText(int a, int b, int c) { return ""; }

    /** The progress of the page showing this text; -1 for no text. */
    public float measureText(int style, String text) { return text == null ? -1f : progress; }
}
