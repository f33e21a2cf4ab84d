/*
 * Image-loader callback that puts a finished bitmap into one container view, either as it is or
 * wrapped in a drawable tinted with the runtime's colour filter. The choice between the two is
 * fixed at construction.
 */
package reader.ad;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.baidu.searchbox.noveladapter.fresco.NovelContainerImageView;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import en.NovelRuntime;

/** Puts a loaded image into a container view, through a filtered drawable in fullscreen. */
public class ContainerImageListener extends SimpleImageLoadingListener {
    public final NovelContainerImageView view;
    public final boolean useFilter;

    public ContainerImageListener(NovelContainerImageView view, boolean useFilter) {
        this.view = view;
        this.useFilter = useFilter;
    }

    @Override
    public void onLoadingComplete(String uri, View v, Bitmap bitmap) {
        // A failed or empty load leaves whatever the view already shows.
        if (bitmap == null) {
            return;
        }
        if (useFilter) {
            // The drawable is built with the view's resources so it takes their display density.
            // The filter is read again on every load, so a changed filter applies to later loads.
            BitmapDrawable drawable = new BitmapDrawable(view.getResources(), bitmap);
            drawable.setColorFilter(NovelRuntime.getColorFilter());
            view.setImageDrawable(drawable);
        } else {
            view.setImageBitmap(bitmap);
        }
    }
}
