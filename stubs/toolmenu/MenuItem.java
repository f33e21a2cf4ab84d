// Stand-in for the host app framework's toolbar menu item.
package toolmenu;

public class MenuItem {
    public final int id;

    public MenuItem(int id) { this.id = id; }
}
