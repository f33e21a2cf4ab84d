/*
 * Holds one process-wide BitmapCache, created when the class is initialized.
 */
package app.bitmap;

public abstract class BitmapCacheHolder {
    public static final BitmapCache bitmapCache = new BitmapCache();
}
