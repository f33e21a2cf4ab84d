// Stand-in for the reader engine's H5 menu item: a menu item with a title and the page it opens.
package menu;

public class WebMenuItem extends MenuItem {
    public String title;
    public final String url;

    public WebMenuItem(int id, String url) {
        super(id);
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }
}
