/*
 * Wraps an order result string in a JSON response and delivers it to the JS callback of the
 * request that started the order.
 */
package app.novel.ui;

import org.json.JSONException;
import org.json.JSONObject;

import callback.JsCallback;
import en.NovelRuntime;
import js.JsResponseUtils;
import callback.ResultListener;
import request.JsRequest;

/**
 * 订单结果回调
 */
public class OrderResultCallback implements ResultListener {
    public final JsCallback callback;
    public final JsRequest request;

    public OrderResultCallback(NovelActionHandler service, JsCallback callback, JsRequest request) {
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void onResult(Object result) {
        // The result is cast to String, so a result of any other type throws ClassCastException
        // here.
        String data = (String) result;
        JSONObject json;
        try {
            json = JsResponseUtils.wrap(new JSONObject().put("orderResult", data), 0);
        } catch (JSONException e) {
            e.printStackTrace();
            // If building the JSON fails, null is delivered in place of a response, so the
            // callback is still called.
            json = null;
        }
        JsCallback cb = callback;
        // deliver hands the result to the callback.
        NovelRuntime.deliver(request, cb, json);
    }
}
