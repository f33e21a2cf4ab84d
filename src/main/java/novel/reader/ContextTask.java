/*
 * Runnable that, when run, passes its stored context and name to AppContext's dispatch, so the
 * call can be posted for later execution.
 */
package novel.reader;

import android.content.Context;

import app.AppContext;

public final class ContextTask implements Runnable {

    public final Context context;
    public final String name;

    public ContextTask(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    @Override
    public void run() {
        AppContext.getInstance().dispatch(context, name);
    }
}
