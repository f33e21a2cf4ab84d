package image.loader;

/**
 * Callback that receives a result.
 *
 * @param <T> the type of the delivered result
 */
public interface ResultCallback<T> {
    /**
     * ImageLoader.load passes this callback to the engine unchanged.
     */
    void onResult(T result);
}
