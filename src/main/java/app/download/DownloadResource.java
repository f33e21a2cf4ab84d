package app.download;

/** A resource of a chapter: its url (also its id), title and the {url,cid} params. */
public class DownloadResource extends ChapterRef {
    public final String url;
    public final String extra;
    public String chapterId;
    public String chapterTitle;

    public DownloadResource(String url, String title, String extra) {
        // id is set to url, so through ChapterRef a resource is known by its url; chapterId and
        // chapterTitle start null.
        this.id = url;
        this.url = url;
        this.title = title;
        this.extra = extra;
    }
}
