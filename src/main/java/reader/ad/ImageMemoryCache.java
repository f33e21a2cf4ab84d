package reader.ad;

import android.graphics.Bitmap;

import util.cache.KeyedCache;

/**
 * Bitmap map used by {@link ViewBitmapRecycler}.
 */
public class ImageMemoryCache extends KeyedCache<Object, Bitmap> {
    /**
     * Called by ViewBitmapRecycler, which passes itself.
     */
    public ImageMemoryCache(ViewBitmapRecycler recycler) {
    }
}
