/*
 * Builds the status/data envelope that JS-API handlers return. wrap and buildResult give the same
 * object, and dispatchResult hands back the response it is given, unchanged.
 */
package js;

import org.json.JSONException;
import org.json.JSONObject;

/** The JSON envelope of JS-API answers: {"status": code, "data": data}. */
public class JsResponseUtils {
    public static JSONObject buildResult(JSONObject data, int code) {
        JSONObject json = new JSONObject();
        try {
            json.put("status", code);
            // A null data leaves the key out, e.g. code 0 gives {"status":0}.
            if (data != null) {
                json.put("data", data);
            }
        } catch (JSONException e) {
            // keys are non-null: cannot happen
        }
        return json;
    }

    public static JSONObject wrap(JSONObject data, int code) {
        return buildResult(data, code);
    }

    /** The answer the handler stores on its request (the result holder takes nothing more). */
    public static JSONObject dispatchResult(Object result, Object request, JSONObject response) {
        return response;
    }
}
