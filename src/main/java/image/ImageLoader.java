/*
 * Wraps Universal Image Loader's singleton. uil configures it with defaults on first use, and both
 * load methods go through it. Listener passes results to a BitmapLoadCallback, mapping completion
 * to onSuccess and failure to onFailure.
 */
package image;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import image.bitmap.BitmapLoadCallback;

/** The app's image facade on Universal Image Loader. */
public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /** Universal Image Loader, configured on first use. */
    public static synchronized com.nostra13.universalimageloader.core.ImageLoader uil(Context context) {
        com.nostra13.universalimageloader.core.ImageLoader l = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        if (!l.isInited()) {
            l.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        return l;
    }

    /** Shows url in view; the callback, if any, gets the bitmap. */
    public void getPreFetchBitmap(String url, ImageView view, BitmapLoadCallback callback) {
        // Here the callback is optional, and null passes no listener at all. The view's own
        // context is used to reach the loader.
        uil(view.getContext()).displayImage(url, view, callback == null ? null : new Listener(callback));
    }

    public void loadBitmap(Context context, String url, BitmapLoadCallback callback) {
        // Here the callback is required, because Listener calls it without a null check.
        uil(context).loadImage(url, new Listener(callback));
    }

    static final class Listener extends SimpleImageLoadingListener {
        final BitmapLoadCallback callback;

        Listener(BitmapLoadCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
            // A cancelled load calls neither method, since onLoadingCancelled keeps
            // SimpleImageLoadingListener's empty body.
            callback.onSuccess(bitmap);
        }

        @Override
        public void onLoadingFailed(String uri, View view, FailReason reason) {
            callback.onFailure();
        }
    }
}
