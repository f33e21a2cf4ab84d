// Stand-in for the reader statistics counters: keeps the last reset values and logs them.
package stats;

import android.util.Log;

public final class ReaderStats {
    public static int[] counters = new int[4];

    public static void reset(int a, int b, int c, int d) {
        counters = new int[] {a, b, c, d};
        Log.d("ReaderStats", "reset");
    }
}
