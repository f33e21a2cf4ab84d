/*
 * List item whose view type is always 3.
 */
package app.novel.ui;

import model.NovelListItem;

/**
 * 视图类型固定为 3 的列表项。
 */
public class FixedViewTypeItem extends NovelListItem {

    @Override
    public int getViewType() {
        return 3;
    }
}
