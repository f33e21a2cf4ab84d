/*
 * Wraps a private SharedPreferences file. get builds a new wrapper on each call, while the system
 * returns the same preferences object for a given name.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.AppContext;

/** A named SharedPreferences file whose writes are applied at once. */
public class PreferenceStore {
    private final SharedPreferences prefs;

    private PreferenceStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static PreferenceStore get(String name) {
        return new PreferenceStore(AppContext.getContext().getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public void putBoolean(String key, boolean value) {
        // apply updates memory at once and writes to disk in the background without blocking the
        // caller.
        prefs.edit().putBoolean(key, value).apply();
    }
}
