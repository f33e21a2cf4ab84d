// Stand-in for the host app's light-browser container: one browser-engine web view and its page state.
package web;

import android.content.Context;

import com.baidu.browser.sailor.BdSailorWebView;

public class WebContainer {
    public BdSailorWebView webView;

    public WebContainer(Context context) {
        webView = new BdSailorWebView(context);
    }

    public String getTitle() {
        return webView.getTitle();
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }
}
