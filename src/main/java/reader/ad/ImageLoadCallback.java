/*
 * Shows a copy of a loaded bitmap in its ImageView and binds that copy in ImageLoadHelper's shared
 * recycler, which recycles the view's previous bitmap and moves the copy to the LRU bitmap cache
 * when the view detaches.
 */
package reader.ad;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import app.novel.ui.Logger;
import en.NovelRuntime;
import image.bitmap.BitmapLoadCallback;

/**
 * Puts a loaded bitmap copy into an ImageView, optionally through a drawable
 * with a color filter applied.
 */
public final class ImageLoadCallback implements BitmapLoadCallback {
    public final ImageView imageView;
    public final boolean useDrawable;

    public ImageLoadCallback(ImageView imageView, boolean useDrawable) {
        this.imageView = imageView;
        this.useDrawable = useDrawable;
    }

    @Override
    public void onFailure() {
        Logger.debug("ReaderAdViewUtils", "onFailureImpl");
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        try {
            if (imageView == null || bitmap == null) return;
            Bitmap copy = Bitmap.createBitmap(bitmap);
            ImageLoadHelper.bitmapCache.bindBitmap(imageView, copy, true);
            // The drawable path adds the runtime's color filter; ImageLoadHelper sets this flag
            // from isFullscreenDisplay.
            if (useDrawable) {
                BitmapDrawable drawable = new BitmapDrawable(copy);
                drawable.setColorFilter(NovelRuntime.getColorFilter());
                imageView.setImageDrawable(drawable);
            } else {
                imageView.setImageBitmap(copy);
            }
        } catch (OutOfMemoryError e) {
            Logger.logMessage(e.getMessage());
        }
    }
}
