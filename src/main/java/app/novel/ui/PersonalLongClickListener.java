/*
 * Long-click listener that returns true, which consumes every long click on its view so that no
 * later long-click handling runs.
 */
package app.novel.ui;

import android.view.View;

import com.baidu.searchbox.discovery.novel.DiscoveryNovelPersonalActivity;

/**
 * 个人页长按监听
 */
public class PersonalLongClickListener implements View.OnLongClickListener {

    public PersonalLongClickListener(DiscoveryNovelPersonalActivity activity) {
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
