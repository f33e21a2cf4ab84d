package novel.reader;

import android.content.BroadcastReceiver;

import app.core.AppContext;

/**
 * Abstract, so each subclass must supply onReceive.
 */
public abstract class BaseReceiver extends BroadcastReceiver {
    static {
        boolean debug = AppContext.DEBUG;
    }
}
