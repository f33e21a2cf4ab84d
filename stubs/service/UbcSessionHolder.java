// Stand-in for the UBC telemetry session: holds the session's ext params.
package service;

import org.json.JSONObject;

public class UbcSessionHolder {
    private static final UbcSessionHolder INSTANCE = new UbcSessionHolder();
    public final JSONObject extParams = new JSONObject();

    public static UbcSessionHolder getInstance() {
        return INSTANCE;
    }

    public JSONObject getExtParams() {
        return extParams;
    }
}
