/*
 * Answers the "font" bridge action from JavaScript. handle first checks the context and the
 * action, and a check-only request succeeds without running anything. For getFontScale it builds a
 * JSON reply holding a 1-based font size and a scale taken from FontScales. Failures are written
 * into request.response as numeric result codes, and the boolean return tells whether the request
 * was handled.
 */
package app.jsapi;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import jsbridge.JsApiCallback;
import jsbridge.JsApiHandler;
import jsbridge.JsApiRequest;
import jsbridge.JsApiResult;

import js.JsResponseUtils;

import account.AccountManager;
import prefs.DebugFlags;
import prefs.FontScales;

public final class FontApi extends JsApiHandler {
	@Override
	public String getName() {
		return "font";
	}

	@Override
	public Class<? extends JsApiCallback> getCallbackClass(String action) {
		// None of this handler's actions uses a callback class.
		return null;
	}

	@Override
	public boolean handle(Context context, JsApiRequest request, JsApiResult result) {
        boolean ret = false;
        if (context == null) {
            // A null context yields code 1001, and the request is reported as not handled.
            request.response = JsResponseUtils.buildResult(null, 1001);
            return false;
        }
        String action = request.getAction(false);
        if (TextUtils.isEmpty(action)) {
            // An empty or missing action yields code 201.
            request.response = JsResponseUtils.buildResult(null, 201);
            return false;
        } else if (request.checkOnly) {
            // A check-only request succeeds for any non-empty action, without building a reply.
            ret = true;
        } else if (action != null && action.equals("getFontScale")) {
            try {
                JSONObject fontInfo = new JSONObject();
                // fontsize is the stored index plus one, so index 0 is sent as 1.
                fontInfo.put("fontsize", AccountManager.getFontSizeIndex()+1);
                int cur = AccountManager.getFontSizeIndex();
                // out-of-range indexes fall back to the middle scale
                int index = cur >= 0 && cur <= 2 ? cur : 1;
                // With a stored index of 5, for example, index becomes 1 and SCALES[1] is sent.
                fontInfo.put("fontscale", FontScales.SCALES[index]);
                request.response = JsResponseUtils.dispatchResult(result, request, JsResponseUtils.buildResult(fontInfo, 0));
                ret = true;
            } catch (JSONException e) {
                if (DebugFlags.DEBUG) {
                    e.printStackTrace();
                }
                // A JSON failure gives code 202, and ret stays false.
                request.response = JsResponseUtils.buildResult(null, 202);
            }
        }
        // Any other action falls through with ret false and no response set.
        return ret;
	}
}
