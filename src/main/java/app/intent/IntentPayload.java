/*
 * Pairs an Intent with a JSON object parsed from a string; an empty, null or malformed string
 * leaves json null.
 */
package app.intent;

import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class IntentPayload {
    public JSONObject json;
    public Intent intent;

    public IntentPayload(String jsonString, Intent intent) {
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                json = new JSONObject(jsonString);
            } catch (JSONException e) {
                // Parse errors are only printed, so callers must null-check json.
                e.printStackTrace();
            }
        }
        this.intent = intent;
    }
}
