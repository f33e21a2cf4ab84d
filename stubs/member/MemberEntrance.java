// Stand-in for the host app's membership (billing) entrance: records that it was asked to open, sells nothing.
package member;

import android.util.Log;

public final class MemberEntrance {
    public static int opened;

    public static void open() {
        opened++;
        Log.i("MemberEntrance", "open");
    }
}
