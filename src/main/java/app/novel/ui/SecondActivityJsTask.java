package app.novel.ui;

import android.text.TextUtils;
import android.webkit.WebView;

import com.baidu.searchbox.discovery.novel.DiscoveryNovelSecondActivity;

import text.TextBuilder;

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
            // Focus moves to the web view (FOCUS_DOWN) only when a controller and a web view
            // holder exist.
            if (!(DiscoveryNovelSecondActivity.getBrowser(activity).getController() == null
                    || DiscoveryNovelSecondActivity.getBrowser(activity).getController().getWebViewHolder() == null)) {
                webView = DiscoveryNovelSecondActivity.getBrowser(activity).getController().getWebViewHolder().webView;
                if (webView != null) {
                    webView.requestFocus(130, null);
                }
            }
            String str;
            // Each name is wrapped as a javascript: call, so "init" gives "javascript:init();".
            String str2 = TextBuilder.concat(TextBuilder.newBuilder("javascript:"), this.mainScript, "();");
            if (TextUtils.isEmpty(scriptName)) {
                str = "";
            } else {
                str = TextBuilder.concat(TextBuilder.newBuilder("javascript:"), scriptName, "();");
            }
            String str3 = "";
            if (!TextUtils.isEmpty(showFunction)) {
                // "toggle" gives "javascript:toggle('show');".
                str3 = TextBuilder.newBuilder("javascript:").append(showFunction).append("('").append("show").append("');").toString();
            }
            // Runs in this order: the main script (only when runFirst is set), then the show call,
            // then scriptName. Empty names are skipped.
            if (runFirst) {
                DiscoveryNovelSecondActivity.getBrowser(activity).getController().loadJavaScript(str2, null);
            }
            if (!TextUtils.isEmpty(str3)) {
                DiscoveryNovelSecondActivity.getBrowser(activity).getController().loadJavaScript(str3, null);
            }
            if (!TextUtils.isEmpty(str)) {
                DiscoveryNovelSecondActivity.getBrowser(activity).getController().loadJavaScript(str, null);
            }
        }
    }
}
