// Stand-in for the host app framework's title bar settings.
package toolitem;

public class TitleBarConfig {
    public enum TopBarStyle { TOP, HOVER }
}
