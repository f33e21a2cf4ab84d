/*
 * Plain mutable holder pairing a numeric book id with a string chapter id.
 */
package reader;

/** The chapter being read: its book and chapter ids. */
public class ChapterPosition {
    public long gid;
    public String cid;
}
