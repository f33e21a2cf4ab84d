/*
 * Pairs a list of chapter id strings with start and end ints, all kept as mutable public fields.
 */
package novel.reader;

import java.util.ArrayList;

public class ChapterRange {
    public ArrayList<String> cidList;
    public int start;
    public int end;

    public ChapterRange(ArrayList<String> cidList, int start, int end) {
        this.cidList = cidList;
        this.start = start;
        this.end = end;
    }

    @Override
    public String toString() {
        // Produces text such as " cidlist : [a, b] & range : [0,5] ", and leaves out the cidlist
        // part when the list is null.
        StringBuilder sb = new StringBuilder();
        if (cidList != null) {
            sb.append(" cidlist : ");
            sb.append(cidList.toString());
        }
        sb.append(" & range : [");
        sb.append(start);
        sb.append(",");
        sb.append(end);
        sb.append("] ");
        return sb.toString();
    }
}
