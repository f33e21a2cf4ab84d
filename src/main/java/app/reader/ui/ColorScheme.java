/*
 * Builds one reader color theme from a theme name: each color becomes an option in the "Colors"
 * group, keyed by theme name plus item name, and the wallpaper becomes a string option in the same
 * group. The constructor picks fixed values per theme. "defaultDark" sets every color directly.
 * All other names share selection, highlight and link colors, and a per-theme text tone that also
 * tints the header and footer titles and the battery item. Any name not matched takes the
 * "lite_yellow" values, so no theme name is rejected. ReaderPageView reads the resulting options
 * through the controller's current scheme.
 */
package app.reader.ui;

import java.util.ArrayList;
import java.util.HashMap;

import options.ColorOption;
import options.StringOption;
import paint.PaintStyle;

public class ColorScheme {
    /**
     * A static map from string to scheme; the static block only creates it empty, and the
     * constructor does not add to it.
     */
    public static final HashMap<String, ColorScheme> schemes;
    public final ColorOption background;
    public final ColorOption selectionBackground;
    public final ColorOption selectionForeground;
    public final ColorOption highlighting;
    public final ColorOption text;
    public final ColorOption hyperlink;
    public final ColorOption visitedHyperlink;
    public final ColorOption headerTitleOption;
    public final ColorOption footerTitleOption;
    public final ColorOption footerBatteryOption;
    public final ColorOption failedTitleText;
    public final ColorOption failedContentText;
    public final ColorOption failedButtonText;
    public final ColorOption hyperbonus;

    /**
     * Holds a wallpaper path that starts out empty in every theme; ReaderPageView.getWallpaperFile
     * treats an empty value as "no wallpaper".
     */
    public final StringOption wallpaper;

    static {
        new ArrayList<>();
        schemes = new HashMap<>();
    }

    /**
     * Every field is final, so each branch below must assign each one exactly once. A new theme
     * branch needs its own wallpaper and background, or the class will not compile.
     */
    public ColorScheme(String themeName) {
        if ("defaultDark".equals(themeName)) {
            wallpaper = new StringOption("Colors", themeName + ":Wallpaper", "");
            background = createColor(themeName, "Background", 0xff, 8, 8, 8);
            selectionBackground = createColor(themeName, "SelectionBackground", 0xff, 82, 131, 194);
            selectionForeground = createColor(themeName, "SelectionForeground", 0xff, 116, 47, 13);
            highlighting = createColor(themeName, "Highlighting", 0xff, 96, 96, 128);
            // Text uses alpha 128 of 255 here, where the light themes mostly use 0xff.
            text = createColor(themeName, "Text", 128, 255, 255, 255);
            hyperlink = createColor(themeName, "Hyperlink", 0xff, 33, 51, 90);
            visitedHyperlink = createColor(themeName, "VisitedHyperlink", 0xff, 0xc8, 0x8b, 0xff);
            ColorOption headerfooterBackground = createColor(themeName, "HeaderAndFooterUnion", 0xff, 71, 71, 71);
            // Header title, footer title and battery share one color with alpha 89.
            headerTitleOption = createColor(themeName, "HeaderTitleOption", 89, 255, 255, 255);
            footerTitleOption = createColor(themeName, "FooterTitleOption", 89, 255, 255, 255);
            footerBatteryOption = createColor(themeName, "FooterBatteryOption", 89, 255, 255, 255);
            failedTitleText = createColor(themeName, "FailedTitleText", 0xff, 102, 102, 102);
            failedContentText = createColor(themeName, "FailedContentText", 0xff, 66, 69, 66);
            failedButtonText = createColor(themeName, "FailedButtonText", 0xff, 102, 102, 102);
            ColorOption failedsub = createColor(themeName, "FailedSubRegionButtonText", 0xff, 82, 86, 82);
            hyperbonus = createColor(themeName, "Hyperbonus", 0xff, 68,68, 68);
        } else {
            // Light themes share these five values; only wallpaper, background and the text tone
            // below differ between branches.
            selectionBackground = createColor(themeName, "SelectionBackground", 0xff, 82, 131, 194);
            selectionForeground = createColor(themeName, "SelectionForeground", 0xff, 0xff, 85, 25);
            highlighting = createColor(themeName, "Highlighting", 0xff, 0xff, 192, 128);
            hyperlink = createColor(themeName, "Hyperlink", 0xff, 60, 103, 180);
            visitedHyperlink = createColor(themeName, "VisitedHyperlink", 0xff, 200, 139, 255);
            ColorOption headerfooterBackground = createColor(themeName, "HeaderAndFooterUnion", 112, 0, 0, 0);

            // Text tone shared by text, header title, footer title and battery. Gray, simple and
            // lite_gray keep these defaults (alpha 0xd6, RGB 0,0,0); the other branches overwrite
            // all four.
            int alpha = 0xd6;
            int red = 0;
            int g = 0;
            int b = 0;

            // Several branches repeat one another's values: memory and lite_pick, eye_friendly and
            // lite_green, darkyellow and lite_brown, lite_yellow and the fallback, and gray and
            // lite_gray.
            if ("memory".equals(themeName)) {
                wallpaper = new StringOption("Colors", themeName + ":Wallpaper", "");
                background = createColor(themeName, "Background", 0xff, 240, 219, 220);
                alpha = 0xff;
                red = 126;
                g = 42;
                b = 43;
            } else if ("gray".equals(themeName)) {
                wallpaper = new StringOption("Colors", themeName + ":Wallpaper", "");
                background = createColor(themeName, "Background", 0xff, 0xe0, 0xe0, 0xe0);
            } else if ("simple".equals(themeName)) {
                wallpaper = new StringOption("Colors", themeName + ":Wallpaper", "");
                background = createColor(themeName, "Background", 0xff, 245, 245, 245);
            } else if ("eye_friendly".equals(themeName)) {
                wallpaper = new StringOption("Colors", themeName + ":Wallpaper", "");
                background = createColor(themeName, "Background", 0xff, 204, 231, 202);
                alpha = 0xff;
                red = 29;
                g = 50;
                b = 27;
            } else if ("darkyellow".equals(themeName)) {
                wallpaper = new StringOption("Colors", themeName + ":Wallpaper", "");
                background = createColor(themeName, "Background", 0xff, 0xed, 200, 151);
                alpha = 0xff;
                red = 78;
                g = 48;
                b = 14;
            } else if ("lite_green".equals(themeName)) {
                wallpaper = new StringOption("Colors", themeName + ":Wallpaper", "");
                background = createColor(themeName, "Background", 0xff, 204, 231, 202);
                alpha = 0xff;
                red = 29;
                g = 50;
                b = 27;
            } else if ("lite_gray".equals(themeName)) {
                wallpaper = new StringOption("Colors", themeName + ":Wallpaper", "");
                background = createColor(themeName, "Background", 0xff, 0xe0, 0xe0, 0xe0);
            } else if ("lite_brown".equals(themeName)) {
                wallpaper = new StringOption("Colors", themeName + ":Wallpaper", "");
                background = createColor(themeName, "Background", 0xff, 0xed, 200, 151);
                alpha = 0xff;
                red = 78;
                g = 48;
                b = 14;
            } else if ("lite_yellow".equals(themeName)) {
                wallpaper = new StringOption("Colors", themeName + ":Wallpaper", "");
                background = createColor(themeName, "Background", 0xff, 0xfa, 0xed, 0xd1);
                alpha = 0xff;
                red = 83;
                g = 60;
                b = 9;
            } else if ("lite_pick".equals(themeName)) {
                wallpaper = new StringOption("Colors", themeName + ":Wallpaper", "");
                background = createColor(themeName, "Background", 0xff, 240, 219, 220);
                alpha = 0xff;
                red = 126;
                g = 42;
                b = 43;
            } else {
                // 未知主题沿用 lite_yellow 的配色
                wallpaper = new StringOption("Colors", themeName + ":Wallpaper", "");
                background = createColor(themeName, "Background", 0xff, 0xfa, 0xed, 0xd1);
                alpha = 0xff;
                red = 83;
                g = 60;
                b = 9;
            }
            // Text takes the branch's alpha and tone, while header, footer and battery reuse the
            // tone with a fixed alpha of 0x8a. For eye_friendly that gives text (0xff, 29, 50, 27)
            // and header (0x8a, 29, 50, 27); for gray it gives text (0xd6, 0, 0, 0).
            text = createColor(themeName, "Text", alpha, red, g, b);
            headerTitleOption = createColor(themeName, "HeaderTitleOption", 0x8a, red, g, b);
            footerTitleOption = createColor(themeName, "FooterTitleOption", 0x8a, red, g, b);
            footerBatteryOption = createColor(themeName, "FooterBatteryOption", 0x8a, red, g, b);
            // The failed-state texts and hyperbonus are the same for every light theme, whatever
            // branch ran.
            failedTitleText = createColor(themeName, "FailedTitleText", 0xff, 102, 102, 102);
            failedContentText = createColor(themeName, "FailedContentText", 0xff, 99, 99, 99);
            failedButtonText = createColor(themeName, "FailedButtonText", 0xff, 102, 102, 102);
            ColorOption failedsub = createColor(themeName, "FailedSubRegionButtonText", 0xff, 33, 33, 33);
            hyperbonus = createColor(themeName, "Hyperbonus", 0xff, 170, 147, 136);
        }
    }

    /**
     * Builds the option name as theme + ":" + item, so "memory" and "Background" give
     * "memory:Background" in group "Colors". Two schemes built from the same theme name therefore
     * create options with the same group and name.
     */
    public static ColorOption createColor(String theme, String item, int a, int r, int g, int b) {
        return new ColorOption("Colors", theme + ":" + item , new PaintStyle(a, r, g, b));
    }
}
