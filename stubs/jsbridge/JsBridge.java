// Stand-in for the host app's JS bridge: keeps the registered handlers by name and hands a page's request to one.
package jsbridge;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class JsBridge {
    static final Map<String, JsApiHandler> handlers = new HashMap<>();

    static {
        JsApiHandler font = new app.jsapi.FontApi();
        handlers.put(font.getName(), font);
    }

    public static boolean handle(Context context, String name, JsApiRequest request, JsApiResult result) {
        JsApiHandler h = handlers.get(name);
        return h != null && h.handle(context, request, result);
    }
}
