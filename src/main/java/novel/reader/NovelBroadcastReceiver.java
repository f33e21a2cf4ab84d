/*
 * Abstract BroadcastReceiver base with only a static initializer that runs once at class load.
 */
package novel.reader;

import android.content.BroadcastReceiver;

import java.util.Random;

public abstract class NovelBroadcastReceiver extends BroadcastReceiver {
    static {
        new Random(System.currentTimeMillis()).nextLong();
    }
}
