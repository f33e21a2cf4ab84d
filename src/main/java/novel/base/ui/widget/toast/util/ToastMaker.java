/*
 * Wraps a short Toast made from a string resource; show may lengthen it to LENGTH_LONG before
 * showing it.
 */
package novel.base.ui.widget.toast.util;

import android.content.Context;
import android.widget.Toast;

/** Short toasts from string resources. */
public final class ToastMaker {
    private final Toast toast;

    private ToastMaker(Toast toast) {
        this.toast = toast;
    }

    public static ToastMaker makeText(Context context, int resId) {
        return new ToastMaker(Toast.makeText(context, resId, Toast.LENGTH_SHORT));
    }

    /** @param longer show for Toast.LENGTH_LONG */
    public void show(boolean longer) {
        if (longer) {
            // A false argument keeps the LENGTH_SHORT set in makeText.
            toast.setDuration(Toast.LENGTH_LONG);
        }
        toast.show();
    }
}
