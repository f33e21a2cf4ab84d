// Stand-in for the UBC telemetry flow: records its ext data and end in memory and logs them.
package ubc;

import android.util.Log;

public class UbcFlow {
    public final String id;
    public String ext;
    public boolean ended;

    public UbcFlow(String id) {
        this.id = id;
    }

    public void addExt(String ext) {
        this.ext = ext;
    }

    public void end() {
        ended = true;
        Log.d("UBC", "flow " + id + " end " + ext);
    }
}
