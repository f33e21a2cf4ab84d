/*
 * Bundles the host screen and source for an ad-free purchase; both fields are public and may
 * change after construction.
 */
package purchase;

import android.app.Activity;

/** What the ad-free purchase runs for: the host screen and the source ("" = reader, else bookshelf). */
public class AuthInfo {
    public String source;
    public Activity activity;

    public AuthInfo(Activity activity, String source) {
        this.activity = activity;
        this.source = source;
    }
}
