/*
 * Reports whether a network is available, checked against the app context on each call.
 */
package nt;

import app.AppContext;
import en.NovelRuntime;

public final class NetworkUtils {
    public static boolean isOnline() {
        return NovelRuntime.isNetworkAvailable(AppContext.getContext());
    }
}
