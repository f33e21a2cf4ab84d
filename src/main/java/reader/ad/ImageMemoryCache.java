package reader.ad;

import android.graphics.Bitmap;

import java.util.HashMap;

/**
 * Bitmap map used by {@link ViewBitmapRecycler}.
 */
public class ImageMemoryCache extends HashMap<Object, Bitmap> {
    /**
     * Called by ViewBitmapRecycler, which passes itself.
     */
    public ImageMemoryCache(ViewBitmapRecycler recycler) {
    }
}
