/*
 * Process-wide singleton whose setter passes the auto-buy choice straight to NovelPrefs and keeps
 * no state of its own.
 */
package qn;

import novel.reader.NovelPrefs;

/** Reader settings kept in shared preferences. */
public class Settings {
    private static final Settings INSTANCE = new Settings();

    public static Settings getInstance() {
        return INSTANCE;
    }

    public void setAutoBuy(boolean autoBuy) {
        NovelPrefs.setAutoBuyStatus(autoBuy);
    }
}
