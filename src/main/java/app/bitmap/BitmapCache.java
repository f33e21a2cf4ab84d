package app.bitmap;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Keeps up to 10 bitmaps keyed by hash code and recycles each one when it leaves the cache.
 */
public class BitmapCache extends LruCache<Integer, Bitmap> {
    public BitmapCache() {
        super(10);
    }

    public void cacheBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            put(bitmap.hashCode(), bitmap);
        }
    }

    @Override
    public void entryRemoved(boolean evicted, Integer key, Bitmap oldValue, Bitmap newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);
        // Runs on eviction, explicit removal and same-key replacement alike, so a bitmap handed to
        // this cache must not be drawn afterwards; the same bitmap handed in again stays.
        if (oldValue != null && oldValue != newValue && !oldValue.isRecycled()) {
            oldValue.recycle();
        }
    }
}
