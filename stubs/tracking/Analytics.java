// Stand-in for the voice ad SDK's telemetry: records events in memory and logs them.
package tracking;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Analytics {
    public static final List<String> events = new ArrayList<>();

    public static void track(String event) {
        events.add(event);
        Log.i("Analytics", event);
    }
}
