// Stand-in for the host app framework's toolbar item wrapper.
package toolitem;

import toolmenu.MenuItem;

public class MenuItemWrapper {
    public final MenuItem item;

    public MenuItemWrapper(int id) { this(new MenuItem(id)); }

    public MenuItemWrapper(MenuItem item) { this.item = item; }
}
