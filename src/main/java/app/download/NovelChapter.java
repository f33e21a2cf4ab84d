/*
 * Mutable chapter record. The constructor sets id, title, content and extra, and leaves status,
 * index, payFlag, meta and catalog at their defaults for later assignment.
 */
package app.download;

/** One chapter passed between the reader and the host. */
public class NovelChapter {
    public String id;
    public String title;
    public String content;
    public String extra;
    public String payFlag;
    public int status;
    public int index;
    public ChapterMeta meta;
    public CatalogResult catalog;

    public NovelChapter(String id, String title, String content, String extra) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.extra = extra;
    }
}
