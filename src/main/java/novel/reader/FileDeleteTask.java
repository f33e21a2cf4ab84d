/*
 * Runnable that deletes the file at the path FileUtils derives from the stored numeric key.
 */
package novel.reader;

import java.io.File;

public final class FileDeleteTask implements Runnable {
    public final long key;

    public FileDeleteTask(long key) {
        this.key = key;
    }

    @Override
    public void run() {
        FileUtils.delete(new File(FileUtils.getPath(key)));
    }
}
