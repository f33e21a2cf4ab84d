// Stand-in for the host app framework's title bar layout: only its positions.
package titlebar;

public class TitleBarLayout {
    public enum BarPosition { TOP, HOVER }
}
