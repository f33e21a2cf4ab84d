/*
 * Filled by HijackRequest, where sourceId receives the server's "chapter_index". chapter starts at
 * 0 and only setRealChapterIndex changes it.
 */
package hijack;

import java.io.Serializable;

/** Cloud reading progress of a book (updateTime in seconds). */
public class HijackInfo implements Serializable {
    public String bookId;
    public long updateTime;
    public String chapterId;
    public String chapterTitle;
    public float progress;
    public int sourceId;
    public int chapter;

    public int getSourceId() {
        return sourceId;
    }

    public int getChapter() {
        return chapter;
    }

    public void setRealChapterIndex(int index) {
        chapter = index;
    }
}
