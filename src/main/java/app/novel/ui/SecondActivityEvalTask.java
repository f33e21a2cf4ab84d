/*
 * Runnable that builds a script from the stored URL and async flag with ConfigUtils.buildJs, then
 * runs it in the second page's browser through the browser's controller.
 */
package app.novel.ui;

import com.baidu.searchbox.discovery.novel.DiscoveryNovelSecondActivity;

import novel.reader.ConfigUtils;

/**
 * 二级页执行脚本Runnable
 */
public class SecondActivityEvalTask implements Runnable {
    public final DiscoveryNovelSecondActivity.JsInterface holder;
    public final String url;
    public final boolean async;

    public SecondActivityEvalTask(DiscoveryNovelSecondActivity.JsInterface holder, String url, boolean async) {
        this.holder = holder;
        this.url = url;
        this.async = async;
    }

    public void run() {
        String script;
        // When the holder's activity has no browser, the task does nothing; the script is built
        // only after this check passes.
        if (DiscoveryNovelSecondActivity.getBrowser(holder.activity) != null) {
            script = ConfigUtils.buildJs(url, async);
            DiscoveryNovelSecondActivity.getBrowser(holder.activity).getController().loadJavaScript(script, null);
        }
    }
}
