/*
 * Runnable that initializes ReaderManager with the app context and calls its reloadBook.
 */
package novel.reader;

import app.AppContext;
import app.download.ReaderManager;

public final class ProcessFlushTask implements Runnable {

    @Override
    public void run() {
        ReaderManager rm=ReaderManager.init(AppContext.getContext());
        rm.reloadBook();
    }
}
