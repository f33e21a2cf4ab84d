/*
 * Configures the novel home top bar once it runs. It makes the left zones, menu and title visible,
 * lets the activity initialize the bar, and then attaches the left button and the left second view
 * listeners. Both listeners keep a reference to this runnable and reach the activity through its
 * public field. The action bar may be absent, so each step that uses it is guarded.
 */
package app.novel.ui;

import com.baidu.searchbox.discovery.novel.NovelHomeActivity;
import com.baidu.searchbox.ui.BdActionBar;

import actionbar.ActionBarHelper;
import layout.Position;

/**
 * 顶栏设置：显示左侧区域，并挂上左侧按钮和左侧第二个按钮的点击监听。
 */
public class NovelHomeSetupRunnable implements Runnable {
    /**
     * Read by the listeners created below to reach the activity they act on.
     */
    public final NovelHomeActivity activity;

    public NovelHomeSetupRunnable(NovelHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        BdActionBar ab = NovelHomeActivity.getActionBarHelper(this.activity).actionBar;
        if (ab != null) {
            // 0 is the value of View.VISIBLE, so the left zones are shown.
            ab.setLeftZonesVisibility(0);
        }
        NovelHomeActivity.getActionBarHelper(this.activity).setMenuVisibility(0);
        Position anchor = Position.TOP;
        NovelHomeActivity.getActionBarHelper(this.activity).setTitleVisibility(0);
        // Runs after the visibility changes, so the activity's own setup applies to an already
        // visible bar.
        NovelHomeActivity.initActionBar(this.activity);

        // 左侧按钮 → finish
        ActionBarHelper backHelper = NovelHomeActivity.getActionBarHelper(this.activity);
        TopBarBackClickListener backListener = new TopBarBackClickListener(this);
        BdActionBar backBar = backHelper.actionBar;
        // The bar is read again for each listener; when it is null no listener is attached and the
        // buttons do nothing.
        if (backBar != null) {
            backBar.setLeftZoneOnClickListener(backListener);
        }

        // 左侧第二个按钮
        ActionBarHelper secondHelper = NovelHomeActivity.getActionBarHelper(this.activity);
        OpenHomeClickListener secondListener = new OpenHomeClickListener(this);
        BdActionBar secondBar = secondHelper.actionBar;
        if (secondBar != null) {
            secondBar.setLeftSecondViewClickListener(secondListener);
        }
    }
}
