/*
 * Calls the detail activity's reload when tapped.
 */
package app.novel.ui;

import android.view.View;

import com.baidu.searchbox.discovery.novel.DiscoveryNovelDetailActivity;

/**
 * 点击后重新加载详情页。
 */
public class DetailRefreshClickListener implements View.OnClickListener {
    public final DiscoveryNovelDetailActivity activity;

    public DetailRefreshClickListener(DiscoveryNovelDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        DiscoveryNovelDetailActivity.reload(this.activity);
    }
}
