/*
 * Builds the shared ImageLoader on first call with double-checked locking; the instance field is
 * volatile, so threads that skip the lock still see a fully built loader.
 */
package image.loader;

import image.engine.LoaderEngine;

/**
 * Lazily creates the single shared {@link ImageLoader} instance.
 */
public abstract class ImageLoaderProvider {
    public static ImageLoader getInstance() {
        if (ImageLoader.instance == null) {
            synchronized (ImageLoader.class) {
                if (ImageLoader.instance == null) {
                    ImageLoader.instance = new ImageLoader(new LoaderEngine(), null);
                }
            }
        }
        return ImageLoader.instance;
    }

    public static boolean isEnabled() {
        // Returns true unconditionally.
        return true;
    }
}
