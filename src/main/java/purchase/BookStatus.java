/*
 * A plain record; OfflineBookManager treats a true downloaded flag as available offline.
 */
package purchase;

/** Purchase/download state of one book in the book database. */
public class BookStatus {
    public String bookId;
    public int buyStatus;
    public boolean downloaded;
}
