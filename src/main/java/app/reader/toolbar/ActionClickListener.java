/*
 * Adapts toolbar menu clicks to a ToolbarListener by wrapping the clicked item's id in a
 * MenuItemWrapper.
 */
package app.reader.toolbar;

import android.view.View;

import app.novel.ui.ToolbarListener;

import toolmenu.ClickHandler;
import toolmenu.MenuItem;

import toolitem.MenuItemWrapper;

public class ActionClickListener implements ClickHandler {
    public final ToolbarListener listener;

    /**
     * The activity argument is not kept.
     */
    public ActionClickListener(NovelBaseActivity activity, ToolbarListener toolbarListener) {
        this.listener = toolbarListener;
    }

    @Override
    public boolean onClick(View view, MenuItem menuItem) {
        if (this.listener != null) {
            this.listener.onItemClick(view, new MenuItemWrapper(menuItem.id));
        }
        // Returns false after forwarding, whether or not a listener is set.
        return false;
    }
}
