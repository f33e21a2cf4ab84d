package app.novel.ui;

import com.baidu.searchbox.discovery.novel.DiscoveryNovelSecondActivity;

import novel.reader.ConfigUtils;

/**
 * 二级页执行脚本Runnable
 */
public class SecondActivityEvalTask implements Runnable {
    /**
     * Runs the script through this holder's activity browser.
     */
    public final DiscoveryNovelSecondActivity.JsInterface holder;
    public final String url;
    public final boolean flag;

    public SecondActivityEvalTask(DiscoveryNovelSecondActivity.JsInterface holder, String url, boolean flag) {
        this.holder = holder;
        this.url = url;
        this.flag = flag;
    }

    public void run() {
        String str;
        // Skipped when the activity has no browser, so nothing runs after it is gone.
        if (DiscoveryNovelSecondActivity.getBrowser(holder.activity) != null) {
            str = ConfigUtils.buildJs(url, flag);
            DiscoveryNovelSecondActivity.getBrowser(holder.activity).getController().loadJavaScript(str, null);
        }
    }
}
