/*
 * Holds one shelf row's display fields; getViewType always answers 0, so every row uses the same
 * view type.
 */
package model;

/** One row of the novel shelf list. */
public class NovelListItem {
    public String title;
    public String subTitle;
    public String state;
    public String updateInfo;
    public String tag;
    public boolean needFloat;
    public long readTime;
    public long operateTime;
    public long sortKey;

    public int getViewType() {
        return 0;
    }
}
