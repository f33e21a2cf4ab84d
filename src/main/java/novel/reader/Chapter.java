/*
 * Holds a txt-book chapter's range; setEnd keeps length equal to end minus start.
 */
package novel.reader;

/** One chapter (or block) of a local txt book: chars [start, end) of the file. */
public class Chapter {
    public String id;
    public int index;
    public String title;
    public int start;
    public int end;
    public int length;

    public void setEnd(int end) {
        // Uses the current start, so set start first; e.g. start 100 and end 250 give length 150.
        this.end = end;
        this.length = end - start;
    }
}
