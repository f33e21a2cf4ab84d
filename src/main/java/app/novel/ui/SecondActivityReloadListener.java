/*
 * Click listener that reloads the second page by passing the activity's current intent back to
 * loadPage, so the page loads again from the same intent it holds now.
 */
package app.novel.ui;

import android.view.View;

import com.baidu.searchbox.discovery.novel.DiscoveryNovelSecondActivity;

/**
 * 二级页重新加载监听
 */
public class SecondActivityReloadListener implements View.OnClickListener {
    public final DiscoveryNovelSecondActivity activity;

    public SecondActivityReloadListener(DiscoveryNovelSecondActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        DiscoveryNovelSecondActivity.loadPage(activity, activity.getIntent());
    }
}
