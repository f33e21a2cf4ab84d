package app.novel.ui;

import android.view.View;

import toolitem.MenuItemWrapper;

/**
 * Callback for toolbar taps; it receives the tapped view and its MenuItemWrapper.
 */
public interface ToolbarListener {
    void onItemClick(View view, MenuItemWrapper item);
}
