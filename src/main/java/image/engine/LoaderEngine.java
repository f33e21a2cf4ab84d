/*
 * Loads an image path as a bitmap through Universal Image Loader and reports it once to a generic
 * ResultCallback. load turns the path into a string and starts the loader with the shared app
 * context. The listener answers with the bitmap when it fits the requested class and with null
 * otherwise. Failed loads also answer null, so a caller cannot tell a failure from a type
 * mismatch. cancel acts only on ImageView targets and ignores any other object.
 */
package image.engine;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import app.AppContext;
import image.ImageLoader;
import image.loader.ResultCallback;

/** Loads a path (URI) as a Bitmap through Universal Image Loader; failures deliver null. */
public class LoaderEngine {
    public void cancel(Object context) {
        if (context instanceof ImageView) {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().cancelDisplayTask((ImageView) context);
        }
    }

    @SuppressWarnings("unchecked")
    public <T> void load(Object path, Class cls, int flags, ResultCallback<T> callback) {
        // String.valueOf turns a null path into the text "null" instead of throwing here.
        ImageLoader.uil(AppContext.getContext()).loadImage(String.valueOf(path), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
                // A Bitmap passes only when cls is Bitmap or a supertype such as Object; a null
                // bitmap fails isInstance and also yields null.
                callback.onResult(cls.isInstance(bitmap) ? (T) bitmap : null);
            }

            @Override
            public void onLoadingFailed(String uri, View view, FailReason reason) {
                callback.onResult(null);
            }
        });
    }
}
