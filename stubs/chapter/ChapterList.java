// Stand-in for the reader engine's chapter list; `chapters`/`items` and getChapter/getMark name the same list.
package chapter;

import java.util.ArrayList;
import java.util.List;

public class ChapterList {
    public final List<ChapterMark> chapters = new ArrayList<>(), items = chapters;

    public ChapterMark getChapter(int i) { return i >= 0 && i < chapters.size() ? chapters.get(i) : null; }

    public ChapterMark getMark(int i) { return getChapter(i); }
}
