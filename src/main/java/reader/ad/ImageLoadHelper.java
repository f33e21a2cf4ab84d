package reader.ad;

import android.text.TextUtils;
import android.widget.ImageView;

import com.baidu.searchbox.noveladapter.fresco.NovelContainerImageView;

import app.AppContext;
import app.download.ReaderManager;
import app.novel.ui.Logger;
import image.ImageLoader;

/**
 * Helpers that load remote images into plain image views and into
 * container image views.
 */
public abstract class ImageLoadHelper {
    /**
     * One recycler is shared by every ImageLoadCallback. It maps each view to its current bitmap.
     */
    public static ViewBitmapRecycler bitmapCache = new ViewBitmapRecycler();

    /**
     * Loads url as a bitmap into imageView, shown through a filtered drawable when fullscreen
     * display is on. Exceptions are printed, not rethrown.
     */
    public static void loadImage(ImageView imageView, String url) {
        try {
            ReaderManager rm = ReaderManager.init(AppContext.getContext());
            boolean useDrawable = rm.isFullscreenDisplay();
            if (imageView == null || TextUtils.isEmpty(url)) return;
            ImageLoader.getInstance().loadBitmap(AppContext.getContext(), url, new ImageLoadCallback(imageView, useDrawable));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With preferDrawable, the view loads the URL itself. Otherwise the load goes through
     * Universal Image Loader with its default size and options. Exceptions on
     * either path are logged, not rethrown.
     */
    public static void loadImageInto(NovelContainerImageView view, String url, boolean preferDrawable) {
        if (view == null) return;
        if (TextUtils.isEmpty(url)) return;
        if (preferDrawable) {
            try {
                if (!TextUtils.isEmpty(url)) view.setImageURI(url);
            } catch (Exception e) {
                Logger.logException(e);
                Logger.logMessage(e.getMessage());
            }
            return;
        }
        try {
            ReaderManager rm = ReaderManager.init(AppContext.getContext());
            boolean useFilter = rm.isFullscreenDisplay();
            if (!TextUtils.isEmpty(url)) {
                ContainerImageListener listener = new ContainerImageListener(view, useFilter);
                ImageLoader.uil(view.getContext()).loadImage(url, listener);
            }
        } catch (Exception e) {
            Logger.logException(e);
            Logger.logMessage(e.getMessage());
        }
    }
}
