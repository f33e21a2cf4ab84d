/*
 * Abstract base for novel list items that adds a public checked flag to NovelListItem.
 */
package app.novel.ui;

import model.NovelListItem;

public abstract class AbstractNovelItem extends NovelListItem {

    public boolean checked;
}
