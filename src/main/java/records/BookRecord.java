/*
 * Mutable holder for one row; nothing here limits which status values it takes.
 */
package records;

/** A book's row in the book database: its id and shelf status (1 = on the shelf). */
public class BookRecord {
    public long gid;
    public int status;
}
