/*
 * Plain shelf record of public mutable fields. Nothing here keeps id and gid equal, so whoever
 * fills a record sets both.
 */
package model;

/** A book on the local shelf / in the book database; id and gid both name the book id. */
public class NovelBook {
    public long id;
    public long gid;
    public String name;
    public String title;
    public String author;
    public String coverUrl;
    public String filePath;
    public String key;
    public String extraInfo;
    public String currentChapterId;
    public long readTime;
    public long updateTime;
    public int state;
    public int status;
}
