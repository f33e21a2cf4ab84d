/*
 * Chapter entry holding an int gid, a string id and a title. Only the title has a getter; all
 * three are public fields.
 */
package chapter;

/** One entry of a book's chapter list. */
public class Chapter {
    public int gid;
    public String id;
    public String title;

    public Chapter(int gid, String id, String title) {
        this.gid = gid;
        this.id = id;
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
