// Stand-in for the reader engine's settings store and its settings panel: keeps values, no UI.
package config;

import java.util.HashMap;
import java.util.Map;

public class ReaderSettings {
    static ReaderSettings instance;
    public static boolean active, alternateLayout;
    public final Map<String, Object> values = new HashMap<>();
    public String lastUrl;
    public int chapterIndex = -1, refreshCount;

    public static synchronized ReaderSettings getInstance() {
        if (instance == null) instance = new ReaderSettings();
        return instance;
    }

    public Object getValue(String section, String key) { return values.get(section + ":" + key); }

    public static boolean isActive() { return active; }

    public void refresh() { refreshCount++; }

    public static boolean isAlternateLayout() { return alternateLayout; }

    public int getChapterIndex() { return chapterIndex; }
}
