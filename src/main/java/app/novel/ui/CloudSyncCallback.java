/*
 * Turns the result of a cloud sync load into a status reply for a JS request. On failure it
 * delivers status 1001. On success it saves any returned books through CloudSyncHelper and then
 * delivers status 0, so the caller gets a reply whether or not books came back.
 */
package app.novel.ui;

import org.json.JSONObject;

import callback.JsCallback;
import en.NovelRuntime;
import model.CloudSyncResult;
import nt.LoadCallback;
import request.JsRequest;
import sync.CloudSyncHelper;
/**
 * 云同步回调
 */
public class CloudSyncCallback implements LoadCallback {
    public final JsRequest request;
    public final JsCallback listener;

    public CloudSyncCallback(NovelActionHandler service, JsRequest request, JsCallback listener) {
        this.request = request;
        this.listener = listener;
    }

    @Override
    public void onFailure() {
        JSONObject jsObj = NovelRuntime.buildStatus(1001);
        NovelRuntime.deliver(request, listener, jsObj);
    }

    @Override
    public void onSuccess(Object result) {
        CloudSyncResult data = (CloudSyncResult) result;
        // A null result, a null list or an empty list skips saving but still reaches the success
        // status below.
        if (data != null && data.books != null && data.books.size() > 0) {
            Logger.d("NovelCloudSync", "onSuccess" + data.toString());
            if (!(data.books == null || data.books.isEmpty())) {
                CloudSyncHelper.saveBooks(data.books);
            }
        }
        JSONObject jsObj = NovelRuntime.buildStatus(0);
        NovelRuntime.deliver(request, listener, jsObj);
    }
}
