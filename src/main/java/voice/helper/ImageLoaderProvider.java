/*
 * Creates a GlideImageLoader on the first get; a loader assigned to the public field before that
 * is returned instead.
 */
package voice.helper;

import com.xlx.speech.voicereadsdk.utils.IVoiceImageLoad;

// The voice SDK's image loader: Glide unless one was set.
public class ImageLoaderProvider {
    public static IVoiceImageLoad loader;

    public static synchronized IVoiceImageLoad get() {
        if (loader == null) loader = new GlideImageLoader();
        return loader;
    }
}
