package style;

import android.graphics.Color;

import reader.data.AdPageData;

/** Builds an ad banner's colours from the reader theme's colours. */
public abstract class ColorUtils {
    public static class Style {
        public int textColor;
        public int backgroundColor;
    }

    public static Style buildStyle(AdPageData data, String primary, String secondary) {
        Style style = new Style();
        style.textColor = parse(primary, 0xFF333333);
        style.backgroundColor = parse(secondary, 0xFFF5F5F5);
        return style;
    }

    static int parse(String color, int fallback) {
        try {
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return fallback;
        }
    }
}
