// Stand-in for the reader engine's paths: its cache directory.
package org.geometerplus.fbreader;

import java.io.File;

import app.AppContext;

public class Paths {
    public static String cacheDirectory() {
        File dir = new File(AppContext.getContext().getCacheDir(), "reader");
        dir.mkdirs();
        return dir.getPath();
    }

    public static String getFileName(String dir, String name) { return dir + File.separator + name; }
}
