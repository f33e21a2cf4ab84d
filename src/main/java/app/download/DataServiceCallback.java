/*
 * The interface the reader calls to ask the host for a book's catalog, chapters, file path and
 * last chapter, and to report the current gid and a finished book. Every call except setCurrentGid
 * also passes the BookInfo.
 */
package app.download;

/** What the reader asks of the host's data layer; answers go back through ReaderManager's listeners. */
public interface DataServiceCallback {
    void setCurrentGid(long gid);

    void loadChapterResource(long gid, BookInfo book, CatalogResult catalog, NovelChapter chapter);

    void onLoadOrganizedCatalog(long gid, BookInfo book, CatalogResult result);

    void onLoadFilePath(long gid, BookInfo book);

    void onLoadOrganizedChapter(long gid, BookInfo book, CatalogResult catalog, NovelChapter chapter, boolean offline);

    void onReadOver(long gid, BookInfo book);

    void loadLastChapter(long gid, BookInfo book, CatalogResult catalog);
}
