/*
 * Mutable row of a chapter catalog. The constructors fill id and title plus either extra or order;
 * type is 0 unless given, and order is 0 unless the order constructor is used.
 */
package app.download;

/** One row of a catalog. */
public class CatalogItem {
    public String chapterId;
    public String title;
    public String extra;
    public int type;
    public int order;
    public String priceType;
    public String priceExtra;
    public int attribute;
    public int status;
    public ChapterMeta meta;
    public long startOffset;
    public long endOffset;

    public CatalogItem(String chapterId, String title, String extra, int type) {
        this.chapterId = chapterId;
        this.title = title;
        this.extra = extra;
        this.type = type;
    }

    public CatalogItem(String chapterId, String title, int order, int type) {
        // Chains to the extra constructor with no extra, then sets order, which the other
        // constructors leave at 0.
        this(chapterId, title, (String) null, type);
        this.order = order;
    }

    public CatalogItem(String chapterId, String title, String extra) {
        // Type defaults to 0 here.
        this(chapterId, title, extra, 0);
    }
}
