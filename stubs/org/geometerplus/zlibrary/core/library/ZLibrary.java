// Stand-in for the reader engine's platform library singleton.
package org.geometerplus.zlibrary.core.library;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ZLibrary {
    static ZLibrary instance;

    protected ZLibrary() { instance = this; }

    public static ZLibrary Instance() { return instance; }

    public String getCurrentTimeString() { return new SimpleDateFormat("HH:mm", Locale.US).format(new Date()); }
}
