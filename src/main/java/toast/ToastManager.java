/*
 * Singleton that shows toasts through the application context, so callers need no activity.
 */
package toast;

import android.widget.Toast;

import app.AppContext;

/** Shows short toasts on the application context. */
public final class ToastManager {
    private static final ToastManager INSTANCE = new ToastManager();

    public static ToastManager getInstance() {
        return INSTANCE;
    }

    /** longDuration picks Toast.LENGTH_LONG; an empty text shows nothing. */
    public void show(boolean longDuration, String text) {
        // Null and empty texts are skipped, so no blank toast ever appears.
        if (text != null && !text.isEmpty()) {
            Toast.makeText(AppContext.getContext(), text, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        }
    }
}
