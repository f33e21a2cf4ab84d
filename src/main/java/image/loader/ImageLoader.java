/*
 * Wraps a LoaderEngine: load passes path, class and callback on with a fixed 0 argument, and
 * cancel passes a context on under this loader's lock.
 */
package image.loader;

import image.engine.LoaderEngine;

/**
 * Front-end over the shared loader engine.
 */
public class ImageLoader {
    public LoaderEngine engine;
    public static volatile ImageLoader instance;

    public ImageLoader(LoaderEngine engine, ConstructorToken unused) {
        this.engine = engine;
    }

    public synchronized void cancel(Object context) {
        this.engine.cancel(context);
    }

    public <T> void load(Object path, Class cls, ResultCallback<T> callback) {
        this.engine.load(path, cls, 0, callback);
    }
}
