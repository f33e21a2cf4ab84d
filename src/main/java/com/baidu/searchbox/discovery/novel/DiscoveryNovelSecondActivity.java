/*
 * Shows a second-level novel page in a browser wrapper and exposes a JS bridge named novel to it.
 * Page calls reach JsInterface, which moves each call onto the UI thread. loadJs hands a script to
 * SecondActivityEvalTask, and invoke parses the params, runs the action through actionHandler and
 * calls the page's named function with the answer. After each page load a SecondActivityJsTask
 * calls into the page, and load errors show the error view. onDestroy tears down the web view and
 * nulls browser, which late answers check before they use it.
 */
package com.baidu.searchbox.discovery.novel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.baidu.browser.sailor.BdSailorBrowser;
import com.example.novelaarmerge.R;

import org.json.JSONObject;

import app.novel.ui.NovelActionHandler;
import app.novel.ui.SecondActivityEvalTask;
import app.novel.ui.SecondActivityJsTask;
import app.novel.ui.SecondActivityReloadListener;
import request.JsRequest;
import stats.EventLogger;

/** A second-level novel web page (search ...) with the novel JS bridge ("novel" in the page). */
public class DiscoveryNovelSecondActivity extends Activity {
    BdSailorBrowser browser;
    TextView titleView;
    View errorView;
    boolean loadedOnce;
    /**
     * One handler for the whole screen, shared by every invoke call from the page.
     */
    final NovelActionHandler actionHandler = new NovelActionHandler();

    /** The page's JS bridge. */
    public static class JsInterface {
        public final DiscoveryNovelSecondActivity activity;

        public JsInterface(DiscoveryNovelSecondActivity activity) {
            this.activity = activity;
        }

        /** Runs the script ConfigUtils builds for url in the page. */
        @JavascriptInterface
        public void loadJs(String url, boolean flag) {
            // JS bridge methods run off the UI thread, so the work is posted to it.
            activity.runOnUiThread(new SecondActivityEvalTask(this, url, flag));
        }

        /** Runs a novel action; its answer goes to the page's function callbackName. */
        @JavascriptInterface
        public void invoke(String action, String params, String callbackName) {
            activity.runOnUiThread(() -> {
                try {
                    // params must be a JSON object string. Bad JSON or any error thrown here is
                    // printed and dropped, and the page's callback is then never called.
                    activity.actionHandler.handle(new JsRequest(action, new JSONObject(params), callbackName),
                            result -> activity.runOnUiThread(() -> {
                                // An answer may arrive after onDestroy has set browser to null; it
                                // is then dropped.
                                if (activity.browser != null) {
                                    // The answer is pasted in as script text: with callbackName cb
                                    // and result {"ok":1}, the page runs cb({"ok":1});.
                                    activity.browser.loadJavaScript("javascript:" + callbackName + "(" + result + ");", null);
                                }
                            }));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.novel_second_activity);
        titleView = findViewById(R.id.novel_second_title);
        errorView = findViewById(R.id.novel_second_error);
        errorView.setOnClickListener(new SecondActivityReloadListener(this));
        browser = new BdSailorBrowser(this);
        ((ViewGroup) findViewById(R.id.novel_second_web)).addView(browser.webView);
        // Registered before the first load, so the page's scripts can find novel.
        browser.webView.addJavascriptInterface(new JsInterface(this), "novel");
        browser.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // main() runs once, after the first load; show('show') after every load
                new SecondActivityJsTask(DiscoveryNovelSecondActivity.this, "main", null, "show", !loadedOnce).run();
                loadedOnce = true;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                errorView.setVisibility(View.VISIBLE);
            }
        });
        loadPage(this, getIntent());
    }

    @Override
    protected void onDestroy() {
        // The web view is destroyed before browser is nulled, and both happen before the
        // superclass call.
        browser.webView.destroy();
        browser = null;
        super.onDestroy();
    }

    public static BdSailorBrowser getBrowser(DiscoveryNovelSecondActivity a) {
        return a.browser;
    }

    /** Loads key_request_url (with the stat parameters when key_need_params), titled key_novel_title. */
    public static void loadPage(DiscoveryNovelSecondActivity a, Intent intent) {
        String url = intent.getStringExtra("key_request_url");
        a.titleView.setText(intent.getStringExtra("key_novel_title"));
        a.errorView.setVisibility(View.GONE);
        // With no URL the error view stays shown and nothing loads; loadedOnce is left as it was.
        if (url == null) {
            a.errorView.setVisibility(View.VISIBLE);
            return;
        }
        a.browser.webView.loadUrl(intent.getBooleanExtra("key_need_params", false) ? EventLogger.processUrl(url) : url);
    }
}
