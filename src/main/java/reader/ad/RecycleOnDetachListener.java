package reader.ad;

import android.graphics.Bitmap;
import android.view.View;

import app.bitmap.BitmapCache;
import app.bitmap.BitmapCacheHolder;

/**
 * Moves the bitmap bound to a view into the shared {@link BitmapCache} once that view is
 * detached from the window.
 */
public class RecycleOnDetachListener implements View.OnAttachStateChangeListener {
    public final ViewBitmapRecycler cache;

    public RecycleOnDetachListener(ViewBitmapRecycler cache) {
        this.cache = cache;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        // Views with no bound bitmap are ignored. Once removed from the recycler's map, the bitmap
        // is recycled only when the shared LRU cache drops it.
        if (cache.cache.get(v) != null) {
            Bitmap old = cache.cache.remove(v);
            BitmapCache bitmapCache = BitmapCacheHolder.bitmapCache;
            if (bitmapCache != null) {
                bitmapCache.cacheBitmap(old);
            }
        }
    }
}
