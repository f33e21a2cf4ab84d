/*
 * Holds an activity, a popup controller and an activity holder as public final fields of a
 * Runnable, each set once by the constructor.
 */
package novel.reader;

import android.app.Activity;

import app.popup.PopupController;

public final class ActivityAction implements Runnable {
    public final Activity activity;
    public final PopupController callback;
    public final ActivityHolder holder;

    public ActivityAction(Activity activity, PopupController callback, ActivityHolder holder) {
        this.activity = activity;
        this.callback = callback;
        this.holder = holder;
    }

    @Override
    public void run() {
    }
}
