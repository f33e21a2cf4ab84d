// Stand-in for the reader engine's file type, on java.io.File.
package org.geometerplus.zlibrary.core.filesystem;

import java.io.File;

public class ZLFile {
    final File file;

    ZLFile(String path) { file = new File(path); }

    public static ZLFile createFileByPath(String path) { return path == null ? null : new ZLFile(path); }

    public boolean exists() { return file.exists(); }

    public String getPath() { return file.getPath(); }
}
