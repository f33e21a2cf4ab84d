/*
 * Maps views to bitmaps: a new bitmap for a key recycles the previous one unless it is already
 * recycled, and the shared detach listener moves a view's bitmap out when the view detaches.
 */
package reader.ad;

import android.graphics.Bitmap;
import android.view.View;

import java.util.HashMap;

public class ViewBitmapRecycler {
    public HashMap<Object, Bitmap> cache = new ImageMemoryCache(this);
    public final RecycleOnDetachListener detachListener = new RecycleOnDetachListener(this);

    /**
     * A call with observeDetach true registers the detach listener on the view once.
     */
    public synchronized void bindBitmap(View v, Bitmap bmp, boolean observeDetach) {
        putBitmap(v, bmp);
        if (observeDetach) {
            // Removing first keeps a repeat bind of the same view from adding the listener twice.
            v.removeOnAttachStateChangeListener(detachListener);
            v.addOnAttachStateChangeListener(detachListener);
        }
    }

    public final synchronized void putBitmap(Object key, Bitmap bmp) {
        // old is recycled even if it is the same object as bmp, so each call passes a new bitmap,
        // as ImageLoadCallback does with its copy.
        Bitmap old = this.cache.put(key, bmp);
        if (old != null && !old.isRecycled()) {
            old.recycle();
        }
    }
}
