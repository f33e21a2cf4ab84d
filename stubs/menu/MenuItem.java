// Stand-in for the reader engine's menu item: its id.
package menu;

public class MenuItem {
    public final int id;

    public MenuItem(int id) {
        this.id = id;
    }
}
