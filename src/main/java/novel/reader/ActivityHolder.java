/*
 * Built from an Activity; ActivityAction refers to it through its holder field.
 */
package novel.reader;

import android.app.Activity;

public final class ActivityHolder {

    public ActivityHolder(Activity activity) {
    }
}
