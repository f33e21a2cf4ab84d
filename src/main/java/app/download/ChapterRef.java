/*
 * Plain mutable id and title pair; DownloadResource builds on it and sets id to its url.
 */
package app.download;

/** A chapter named by id and title. */
public class ChapterRef {
    public String id;
    public String title;
}
