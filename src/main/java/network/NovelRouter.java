/*
 * Gives novel pages the request base URL and opens pages through the activity passed in; both
 * methods only delegate.
 */
package network;

import android.app.Activity;
import android.content.Intent;

import nt.RequestTask;

/** The novel pages' base URL (the novel server's) and the way pages are opened. */
public final class NovelRouter {
    public static String getBaseUrl() {
        return RequestTask.baseUrl;
    }

    public static void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
