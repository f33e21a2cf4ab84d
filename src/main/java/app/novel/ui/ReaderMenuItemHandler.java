/*
 * Dispatches reader menu item clicks to ReaderMenuManager by item id: 3 and 4 open the comment
 * editor, 5 opens the member entrance, 6 opens the stored string as a reward scheme. Other ids and
 * any null argument do nothing.
 */
package app.novel.ui;

import android.content.Context;

import app.download.BookInfo;
import menu.MenuItem;

/**
 * 阅读器菜单项点击分发。
 */
public class ReaderMenuItemHandler implements com.baidu.searchbox.reader.view.ReaderMenu.OnMenuItemClickListener {
    public final ReaderMenuManager menuManager;
    /**
     * Set by buildReaderMenu to the current chapter cid or an empty string; only id 6 uses it.
     */
    public final String commentText;

    public ReaderMenuItemHandler(ReaderMenuManager mgr, String s) {
        this.menuManager = mgr;
        this.commentText = s;
    }

    public void onMenuItemClick(MenuItem menuItem, Context context, BookInfo book) {
        // A null item, context or book makes the click a no-op.
        if (menuItem != null && context != null && book != null) {
            switch (menuItem.id) {
                case 3:
                case 4:
                    ReaderMenuManager.runMenuItem(this.menuManager, menuItem, context, book);
                    return;
                case 5:
                    this.menuManager.runNetworkAction("memberReaderTopIcon");
                    return;
                case 6:
                    ReaderMenuManager.runRewardAction(this.menuManager, this.commentText);
                    return;
                default:
                    return;
            }
        }
    }
}
