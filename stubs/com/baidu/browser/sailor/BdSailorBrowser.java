// Stand-in for the browser engine's light browser (browser, controller and web-view holder in one): runs scripts in its
// BdSailorWebView through WebView.loadUrl.
package com.baidu.browser.sailor;

import android.content.Context;
import android.webkit.ValueCallback;

public class BdSailorBrowser {
    public final BdSailorWebView webView;

    public BdSailorBrowser(Context context) {
        webView = new BdSailorWebView(context);
    }

    public BdSailorBrowser getController() {
        return this;
    }

    public BdSailorBrowser getWebViewHolder() {
        return this;
    }

    public void loadJavaScript(String script, ValueCallback<String> callback) {
        webView.loadUrl(script);
    }
}
