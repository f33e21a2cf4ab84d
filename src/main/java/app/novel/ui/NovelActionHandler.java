/*
 * Turns a JS request from the novel pages into one server call. handle picks a path and body from
 * the action name, wraps them in an Action (a RequestTask), attaches the callback that delivers
 * the answer, and starts the task. Action.parse picks the result type from the path prefix: a
 * CloudSyncResult for /cloudsync, a RedirectInfo for /redirect, and the raw JSON text for anything
 * else, which is what orderResult receives.
 */
package app.novel.ui;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;

import callback.JsCallback;
import model.CloudSyncResult;
import model.NovelBook;
import model.RedirectInfo;
import nt.LoadCallback;
import nt.RequestTask;
import request.JsRequest;

/** The novel pages' JS actions: cloudSync (books), redirect (gid, fromaction) and orderResult (orderId). */
public class NovelActionHandler {
    public static final String TAG = "NovelActionHandler";

    /** Sends the action's request; false when the action is unknown or the request cannot start. */
    public boolean handle(JsRequest request, JsCallback callback) throws Exception {
        // Parameters are read with opt methods, so a missing key gives "" or 0 instead of an
        // exception; a request without gid sends gid=0.
        JSONObject p = request.params;
        Action task;
        switch (request.action) {
            case "cloudSync":
                // The books value is URL-encoded into a form body; for example [1,2] becomes
                // books=%5B1%2C2%5D.
                task = new Action("/cloudsync", "books=" + URLEncoder.encode(p.optString("books"), "UTF-8"));
                task.callback = new CloudSyncCallback(this, request, callback);
                break;
            case "redirect":
                task = new Action("/redirect?gid=" + p.optLong("gid"), null);
                task.callback = new RedirectCallback(this, p.optString("fromaction"));
                break;
            case "orderResult":
                // orderId is encoded because it is placed in the query string, while gid above is
                // numeric and needs no encoding.
                task = new Action("/order?orderId=" + URLEncoder.encode(p.optString("orderId"), "UTF-8"), null);
                OrderResultCallback order = new OrderResultCallback(this, callback, request);
                // Adapts the two-way LoadCallback to OrderResultCallback's single onResult, where
                // null stands for failure.
                task.callback = new LoadCallback<Object>() {
                    public void onSuccess(Object result) {
                        order.onResult(result);
                    }

                    public void onFailure() {
                        order.onResult(null);
                    }
                };
                break;
            default:
                // Unknown action: no request is sent and the caller gets false.
                return false;
        }
        return task.execute();
    }

    /**
     * One request whose path also tells parse which result type to build.
     */
    static final class Action extends RequestTask {
        final String path;
        final String body;

        Action(String path, String body) {
            this.path = path;
            this.body = body;
        }

        @Override
        protected String path() {
            return path;
        }

        @Override
        protected String postBody() {
            return body;
        }

        @Override
        protected Object parse(JSONObject json) {
            // A prefix match is used because the query string follows the path, as in
            // /redirect?gid=5.
            if (path.startsWith("/cloudsync")) {
                CloudSyncResult r = new CloudSyncResult();
                r.books = new ArrayList<>();
                JSONArray books = json.optJSONArray("books");
                // The null check sits in the loop condition, so a missing books array gives an
                // empty list rather than an exception.
                for (int i = 0; books != null && i < books.length(); i++) {
                    JSONObject b = books.optJSONObject(i);
                    NovelBook book = new NovelBook();
                    book.gid = b.optLong("gid");
                    book.title = b.optString("title");
                    book.author = b.optString("author");
                    book.coverUrl = b.optString("cover");
                    r.books.add(book);
                }
                return r;
            }
            if (path.startsWith("/redirect")) {
                RedirectInfo r = new RedirectInfo();
                r.type = json.optString("type");
                r.gid = json.optLong("gid");
                // The null default keeps an absent url null instead of turning it into "".
                r.url = json.optString("url", null);
                return r;
            }
            return json.toString();
        }
    }
}
