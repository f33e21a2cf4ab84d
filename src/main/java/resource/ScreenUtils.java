/*
 * Reads the width from the system resources, so no Context is needed.
 */
package resource;

import android.content.res.Resources;

public abstract class ScreenUtils {
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
