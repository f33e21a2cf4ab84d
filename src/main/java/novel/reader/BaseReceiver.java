/*
 * Abstract base for broadcast receivers; its static initializer reads the app-wide debug flag.
 */
package novel.reader;

import android.content.BroadcastReceiver;

import app.AppContext;

public abstract class BaseReceiver extends BroadcastReceiver {
    static {
        boolean debug = AppContext.DEBUG;
    }
}
