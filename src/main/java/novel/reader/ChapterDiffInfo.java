/*
 * Collects a chapter catalog diff. Added and updated chapters are kept by cid with their start/end
 * pair in insertion order, and deleted cids are listed. mergeList holds ranges where chapters with
 * adjacent offsets are joined into one.
 */
package novel.reader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;

import model.BookChapter;

public class ChapterDiffInfo {
    public LinkedHashMap<String, IntPair> addList = new LinkedHashMap<String, IntPair>();
    public LinkedHashMap<String, IntPair> updateList = new LinkedHashMap<String, IntPair>();
    public ArrayList<String> deleteList = new ArrayList<String>();
    public LinkedList<ChapterRange> mergeList = new LinkedList<ChapterRange>();

    public final void startNewRange(BookChapter chapter) {
        ArrayList<String> cids = new ArrayList<String>();
        cids.add(chapter.getCid());
        ChapterRange newRange = new ChapterRange(cids, chapter.getStart(), chapter.getEnd());
        mergeList.add(newRange);
    }

    public final void appendChapter(BookChapter chapter) {
        if (!mergeList.isEmpty()) {
            ChapterRange lastRange = mergeList.getLast();
            // Joins only when the chapter starts right after the last range ends, e.g. last range
            // 0-99 and chapter 100-199 become 0-199 holding both cids; any gap starts a new range.
            if ((lastRange.end + 1) == chapter.getStart()) {
                String cid = chapter.getCid();
                int end = chapter.getEnd();

                lastRange.cidList.add(cid);
                lastRange.end = end;
                return;
            }
        }
        startNewRange(chapter);
    }
}
