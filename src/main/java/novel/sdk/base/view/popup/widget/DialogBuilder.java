/*
 * Builds a one-off message from a context and text, then shows it as a toast or, for type 3 on an
 * Activity context, as an OK/Cancel alert. setCancelable, setType and listener matter only for the
 * dialog path.
 */
package novel.sdk.base.view.popup.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import co.Callback;

/** A short message: a toast (make/create + show), or with type 3 a dialog whose button runs the listener. */
public class DialogBuilder {
    private final Context context;
    private final CharSequence message;
    private boolean cancelable = true;
    private int type;
    public Callback listener;

    private DialogBuilder(Context context, CharSequence message) {
        this.context = context;
        this.message = message;
    }

    public static DialogBuilder make(Context context, CharSequence message) {
        return new DialogBuilder(context, message);
    }

    public static DialogBuilder make(Context context, int resId) {
        // The resource is resolved at once, so the text follows the context's configuration at
        // build time.
        return new DialogBuilder(context, context.getString(resId));
    }

    public static DialogBuilder create(Context context, String message) {
        return new DialogBuilder(context, message);
    }

    public DialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public DialogBuilder setType(int type) {
        this.type = type;
        return this;
    }

    public void show() {
        show(false);
    }

    /** Shows the message as a toast, long when asked. */
    public void show(boolean longDuration) {
        Toast.makeText(context, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /** Type 3 on an Activity: a dialog whose button runs the listener; otherwise a toast. */
    public void showDialog() {
        // Type defaults to 0, so without setType(3) this always falls back to a short toast. A
        // non-Activity context also falls back, because an AlertDialog needs an activity window.
        if (type != 3 || !(context instanceof Activity)) {
            show();
            return;
        }
        new AlertDialog.Builder(context).setMessage(message).setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    // The listener is read when OK is tapped, so one set after showDialog still
                    // runs; with no listener, OK and Cancel just close the dialog.
                    if (listener != null) {
                        listener.run();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null).show();
    }
}
