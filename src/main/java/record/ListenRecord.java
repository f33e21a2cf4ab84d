/*
 * hasProgress is true only when chapterId is set and non-empty; bookId and offset are not checked.
 */
package record;

/** Where reading a book aloud stopped. */
public class ListenRecord {
    public String bookId;
    public String chapterId;
    public int offset;

    public boolean hasProgress() {
        return chapterId != null && chapterId.length() > 0;
    }
}
