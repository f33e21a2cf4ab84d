// Stand-in for the host app's light-browser helper: owns a WebContainer, loads pages into it and goes back.
package web;

import android.content.Context;

public class WebHelper {
    private final WebContainer container;

    public WebHelper(Context context) {
        container = new WebContainer(context);
    }

    public WebContainer getWebContainer() {
        return container;
    }

    /** Loads a page; with a body the page is fetched with a form POST. */
    public void load(String url, String postData) {
        if (postData != null) {
            container.webView.postUrl(url, postData.getBytes());
        } else {
            container.webView.loadUrl(url);
        }
    }

    public void goBack() {
        container.webView.goBack();
    }
}
