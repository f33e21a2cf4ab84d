// Stand-in for the reader engine's top menu: keeps its items and hands a tapped item or action to the app's handlers.
package com.baidu.searchbox.reader.view;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.download.BookInfo;
import menu.MenuItem;

public class ReaderMenu {
    public interface OnMenuItemClickListener {
        void onMenuItemClick(MenuItem item, Context context, BookInfo book);
    }

    public interface ActionHandler {
        boolean handleMenuAction(int actionId, Context context, BookInfo book);
    }

    public final List<MenuItem> items = new ArrayList<>();
    public OnMenuItemClickListener itemListener;
    public ActionHandler actionHandler;

    public ReaderMenu(Context context) {
    }

    public MenuItem addMenuItem(int id, int titleRes, int dayIcon, int nightIcon) {
        MenuItem item = new MenuItem(id);
        items.add(item);
        return item;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        itemListener = listener;
    }

    public void setActionHandler(ActionHandler handler) {
        actionHandler = handler;
    }

    /** The engine's tap on one of the items. */
    public void tapItem(MenuItem item, Context context, BookInfo book) {
        if (itemListener != null) {
            itemListener.onMenuItemClick(item, context, book);
        }
    }

    /** The engine's tap on a built-in action (listen, offline, comments ...); true when the app handled it. */
    public boolean tapAction(int actionId, Context context, BookInfo book) {
        return actionHandler != null && actionHandler.handleMenuAction(actionId, context, book);
    }
}
