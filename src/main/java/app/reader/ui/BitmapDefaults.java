/*
 * Holds the shared RGB_565 bitmap config: two bytes per pixel, no alpha.
 */
package app.reader.ui;

import android.graphics.Bitmap;

public abstract class BitmapDefaults {
    public static final Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;
}
