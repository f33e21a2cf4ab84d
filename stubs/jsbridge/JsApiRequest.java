// Stand-in for the host app's JS-bridge request: its action, check-only flag and the answer set on it.
package jsbridge;

import org.json.JSONObject;

public class JsApiRequest {
    public final String action;
    public boolean checkOnly;
    public JSONObject response;

    public JsApiRequest(String action) { this.action = action; }

    public String getAction(boolean remove) { return action; }
}
