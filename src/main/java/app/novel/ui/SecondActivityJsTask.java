/*
 * Runs up to three JavaScript calls in the second page's browser, built from function names given
 * at construction. When run, it first moves focus down into the web view if one exists. It then
 * calls the main function only if runFirst is set, calls the show function with the argument
 * 'show' if one is named, and calls the script function if one is named, in that order. Each call
 * is a javascript: URL such as "javascript:init();" passed to the controller's loadJavaScript.
 */
package app.novel.ui;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.baidu.searchbox.discovery.novel.DiscoveryNovelSecondActivity;

/**
 * 二级页JS执行Runnable
 */
public class SecondActivityJsTask implements Runnable {
    public final DiscoveryNovelSecondActivity activity;
    public final String mainScript;
    public final String scriptName;
    public final String showFunction;
    public final boolean runFirst;

    public SecondActivityJsTask(DiscoveryNovelSecondActivity activity, String mainScript,
                                String scriptName, String showFunction, boolean runFirst) {
        this.activity = activity;
        this.mainScript = mainScript;
        this.scriptName = scriptName;
        this.showFunction = showFunction;
        this.runFirst = runFirst;
    }

    /**
     * Does nothing when the activity has no browser, or its browser has no controller yet.
     */
    public void run() {
        if (DiscoveryNovelSecondActivity.getBrowser(activity) != null
                && DiscoveryNovelSecondActivity.getBrowser(activity).getController() != null) {
            WebView webView;
            // Focus moves to the web view only when a controller and a web view
            // holder exist.
            if (!(DiscoveryNovelSecondActivity.getBrowser(activity).getController() == null
                    || DiscoveryNovelSecondActivity.getBrowser(activity).getController().getWebViewHolder() == null)) {
                webView = DiscoveryNovelSecondActivity.getBrowser(activity).getController().getWebViewHolder().webView;
                if (webView != null) {
                    webView.requestFocus(View.FOCUS_DOWN, null);
                }
            }
            String scriptCall;
            // mainCall is always built but loaded only when runFirst is true; with runFirst false,
            // this task does not call the main function.
            String mainCall = "javascript:" + this.mainScript + "();";
            // A null or empty name gives an empty string, and the checks below use that empty
            // string to skip the call.
            if (TextUtils.isEmpty(scriptName)) {
                scriptCall = "";
            } else {
                scriptCall = "javascript:" + scriptName + "();";
            }
            String showCall = "";
            if (!TextUtils.isEmpty(showFunction)) {
                // For a showFunction of "toggle", this gives "javascript:toggle('show');".
                showCall = "javascript:" + showFunction + "('show');";
            }
            if (runFirst) {
                DiscoveryNovelSecondActivity.getBrowser(activity).getController().loadJavaScript(mainCall, null);
            }
            if (!TextUtils.isEmpty(showCall)) {
                DiscoveryNovelSecondActivity.getBrowser(activity).getController().loadJavaScript(showCall, null);
            }
            if (!TextUtils.isEmpty(scriptCall)) {
                DiscoveryNovelSecondActivity.getBrowser(activity).getController().loadJavaScript(scriptCall, null);
            }
        }
    }
}
