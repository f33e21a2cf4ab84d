/*
 * Handles the result of a redirect lookup by opening the matching book page. A failed load posts
 * NetErrorToastTask to show a network error. On success, type "detail" starts the native detail
 * page with a POST request for the book's gid and the stored fromAction. Type "content" with a URL
 * starts the third-party detail page on a rewritten URL. Any other type, or a null result, does
 * nothing.
 */
package app.novel.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.discovery.novel.DiscoveryNovelDetailActivity;
import com.baidu.searchbox.discovery.novel.DiscoveryThirdNovelDetailActivity;

import java.net.URLDecoder;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

import app.AppContext;
import en.NovelRuntime;
import model.RedirectInfo;
import nt.CodecUtils;
import nt.LoadCallback;
import stats.EventLogger;
import text.ReaderEvents;

/**
 * 重定向回调
 */
public class RedirectCallback implements LoadCallback {
    public final String fromAction;

    public RedirectCallback(NovelActionHandler service, String fromAction) {
        this.fromAction = fromAction;
    }

    @Override
    public void onFailure() {
        NovelRuntime.post(new NetErrorToastTask(this));
    }

    @Override
    public void onSuccess(Object result) {
        RedirectInfo data = (RedirectInfo) result;
        if (data != null) {
            if (!TextUtils.isEmpty(data.type) && data.type.equals("detail")) {
                long gid = data.gid;
                // The detail page does its own fetch. The intent carries the server URL with
                // type=detail appended, the post method, and a body made of data= followed by JSON
                // such as {"gid":123,"fromaction":"x"}.
                String url = CodecUtils.getServerUrl() + "&type=detail";
                JSONObject json = new JSONObject();
                try {
                    json.put("gid", gid);
                    json.put("fromaction", fromAction);
                } catch (JSONException e) {
                    // A JSON error is only logged, and the post body is then built from whichever
                    // keys were already added.
                    e.printStackTrace();
                }
                String postData = "data=" + json.toString();
                Intent intent = new Intent(AppContext.get(), DiscoveryNovelDetailActivity.class);
                intent.putExtra("key_request_url", url);
                intent.putExtra("key_request_method", "post");
                intent.putExtra("key_request_postdata", postData);
                intent.putExtra("key_novel_title", "书籍详情");
                intent.putExtra("key_need_params", true);
                // NEW_TASK is required because the page is started from the application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppContext.get().startActivity(intent);
                Log.d(NovelActionHandler.TAG, "NovelRedirectTask onSuccess : REDIRECT_DETAIL");
                Log.d(NovelActionHandler.TAG, "detail gid " + gid);
                Log.d(NovelActionHandler.TAG, "intent " + intent);
            } else if (!TextUtils.isEmpty(data.type) && data.type.equals("content") && !TextUtils.isEmpty(data.url)) {
                String url = data.url;
                try {
                    // Adds frombox=true to the JSON in the URL's data parameter. The parameter is
                    // decoded and the JSON edited, then the encoded old JSON is replaced by the
                    // encoded new JSON in the URL string. If data is missing or is not JSON, the
                    // exception is caught and the URL passes on unchanged. If the encoded text
                    // does not appear verbatim in the URL, the URL is also left unchanged.
                    String decodedData = URLDecoder.decode(Uri.parse(url).getQueryParameter("data"), "UTF-8");
                    JSONObject json = new JSONObject(decodedData);
                    json.put("frombox", true);
                    url = url.replace(URLEncoder.encode(decodedData), URLEncoder.encode(json.toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // EventLogger.processUrl runs on every content URL, whether or not the rewrite
                // above succeeded.
                url = EventLogger.processUrl(url);
                Intent intent = new Intent(AppContext.get(), DiscoveryThirdNovelDetailActivity.class);
                intent.putExtra("bdsb_light_start_url", url);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppContext.get().startActivity(intent);
                Log.d(NovelActionHandler.TAG, "NovelRedirectTask onSuccess : REDIRECT_CONTENT");
                ReaderEvents.debugLog("o2o URL ", url, NovelActionHandler.TAG);
                Log.d(NovelActionHandler.TAG, "intent " + intent);
            }
        }
    }
}
