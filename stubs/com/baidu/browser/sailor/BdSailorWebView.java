// Stand-in for the browser engine's web view: a plain android.webkit.WebView with JavaScript on.
package com.baidu.browser.sailor;

import android.content.Context;
import android.webkit.WebView;

public class BdSailorWebView extends WebView {
    public BdSailorWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }

    /** The engine's "back is locked" state; a plain WebView never locks it. */
    public boolean a() {
        return false;
    }
}
