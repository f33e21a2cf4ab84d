// Stand-in for the host app's JS-bridge request: the action a page called, its JSON parameters and its callback name.
package request;

import org.json.JSONObject;

public class JsRequest {
    public final String action;
    public final JSONObject params;
    public final String callbackName;

    public JsRequest(String action, JSONObject params, String callbackName) {
        this.action = action;
        this.params = params;
        this.callbackName = callbackName;
    }
}
