/*
 * Reads the flag from the static ReaderManager instance, which must already exist when this is
 * called.
 */
package theme;

import app.download.ReaderManager;

public class NightModeUtils {
    /** The reader's night mode setting. */
    public static boolean isNightMode() {
        return ReaderManager.sInstance.isNightMode();
    }
}
