package chapter;

/** One entry of a book's chapter list. */
public class Chapter {
    public int gid;
    public String title;

    public Chapter(int gid, String title) {
        this.gid = gid;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
