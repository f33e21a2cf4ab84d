// Stand-in for the host app's JS-bridge handler base type.
package jsbridge;

import android.content.Context;

public abstract class JsApiHandler {
    public abstract String getName();

    public abstract Class<? extends JsApiCallback> getCallbackClass(String action);

    public abstract boolean handle(Context context, JsApiRequest request, JsApiResult result);
}
