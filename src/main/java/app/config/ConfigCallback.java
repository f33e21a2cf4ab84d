/*
 * Listener told once at init with a Context, and again when keyName in spName changes.
 */
package app.config;

import android.content.Context;

public interface ConfigCallback {

    void onInit(Context context);

    void onValueChanged(String spName, String keyName);
}
