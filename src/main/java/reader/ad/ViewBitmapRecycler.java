package reader.ad;

import android.graphics.Bitmap;
import android.view.View;

import util.cache.KeyedCache;

public class ViewBitmapRecycler {
    public KeyedCache<Object, Bitmap> cache = new ImageMemoryCache(this);

    /**
     * Every call with observeDetach true registers one more detach listener on the view.
     */
    public synchronized void bindBitmap(View v, Bitmap bmp, boolean observeDetach) {
        putBitmap(v, bmp);
        if (observeDetach) {
            v.addOnAttachStateChangeListener(new RecycleOnDetachListener(this));
        }
    }

    /**
     * The bitmap this replaces is recycled at once unless it is already recycled.
     */
    public final synchronized void putBitmap(Object key, Bitmap bmp) {
        Bitmap old = this.cache.put(key, bmp);
        if (old != null && !old.isRecycled()) {
            old.recycle();
        }
    }
}
