/*
 * Maps a tap to an action name by thirds of the page. The static cache is a plain HashMap shared
 * by the whole class.
 */
package app.reader.ui;

import java.util.HashMap;
import java.util.Map;

/**
 * Tap zones of one mode: the page is cut in thirds along the reading direction ("up": top to
 * bottom, any other name: left to right). The first third turns back, the last turns forward,
 * the middle opens the menu. A double tap has no action.
 */
public class TouchZoneMap {
    public static final Map<String, TouchZoneMap> cache = new HashMap<>();
    public final String name;

    public TouchZoneMap(String name) {
        this.name = name;
    }

    public String getAction(int x, int y, int width, int height, TapType type) {
        if (type == TapType.doubleTap) {
            return null;
        }
        boolean vertical = "up".equals(name);
        // Math.max keeps size at least 1 for a zero width or height.
        int pos = vertical ? y : x, size = Math.max(1, vertical ? height : width);
        // Multiplying instead of dividing avoids rounding. With width 720: x=200 gives 600<720,
        // previousPage; x=500 gives 1500>=1440, nextPage; x=300 gives 900, menu.
        return pos * 3 < size ? "previousPage" : pos * 3 >= size * 2 ? "nextPage" : "menu";
    }
}
