package app.novel.ui;

import android.util.Log;

import config.NovelConfig;

/**
 * Debug logging under the tag "Novel" that writes only while NovelConfig.DEBUG is true; the flag
 * is checked on every call.
 */
public final class NovelLog {
    public static void debug(String msg) {
        if (NovelConfig.DEBUG) {
            Log.d("Novel", msg);
        }
    }
}
