/*
 * Singleton helper for building URLs.
 */
package story.story.core.services;

import android.net.Uri;

public final class AppServices {
    private static final AppServices INSTANCE = new AppServices();

    public static AppServices getInstance() {
        return INSTANCE;
    }

    /** Appends key=value (URL-encoded) to url. */
    public String addUrlParam(String url, String key, String value) {
        // Only value is encoded, and key and url go in unchanged; for example, ("a?x=1", "k", "a
        // b") gives "a?x=1&k=a%20b".
        return url + (url.contains("?") ? "&" : "?") + key + "=" + Uri.encode(value);
    }
}
