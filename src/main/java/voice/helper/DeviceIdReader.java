/*
 * Static wrapper over Settings.Secure that never returns null, so callers can use the id without
 * checking it.
 */
package voice.helper;

import android.content.Context;
import android.provider.Settings;

// Reads the device's ANDROID_ID; "" when there is none.
public class DeviceIdReader {
    public static String read(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
