/*
 * Mutable holder with no behaviour; every field starts at its default, so pageOffset starts at 0.
 */
package app.download;

/** The chapter on screen: its id, text, key/value json and storage metadata. */
public class NovelItem {
    public String id;
    public String content;
    public String json;
    public String params;
    public int pageOffset;
    public ChapterMeta chapterMeta;
}
