/*
 * Reloads the personal center by passing the activity's current Intent back into loadFromIntent.
 */
package app.novel.ui;

import android.view.View;

import com.baidu.searchbox.discovery.novel.DiscoveryNovelPersonalActivity;

/**
 * 点击后按当前 Intent 重新加载个人中心。
 */
public class PersonalIntentClickListener implements View.OnClickListener {
    public final DiscoveryNovelPersonalActivity activity;

    public PersonalIntentClickListener(DiscoveryNovelPersonalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        DiscoveryNovelPersonalActivity.loadFromIntent(this.activity, this.activity.getIntent());
    }
}
