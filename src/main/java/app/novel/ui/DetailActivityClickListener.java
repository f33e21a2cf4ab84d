/*
 * Reloads the detail page by feeding the activity's current Intent back into loadFromIntent when
 * tapped.
 */
package app.novel.ui;

import android.view.View;

import com.baidu.searchbox.discovery.novel.DiscoveryNovelDetailActivity;

/**
 * 点击后按当前 Intent 重新加载详情页。
 */
public class DetailActivityClickListener implements View.OnClickListener {
    public final DiscoveryNovelDetailActivity activity;

    public DetailActivityClickListener(DiscoveryNovelDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Reusing getIntent() loads the same book again rather than a new one.
        DiscoveryNovelDetailActivity.loadFromIntent(this.activity, this.activity.getIntent());
    }
}
