/*
 * Animation listener for showing the detail page's panel. The panel is made visible when the
 * animation starts, so it can be seen while it animates in. Only after the animation ends does the
 * close background appear, the animation clear, the panel state reset to 0 and the activity get
 * notified.
 */
package app.novel.ui;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.animation.Animation;

import com.baidu.searchbox.discovery.novel.DiscoveryNovelDetailActivity;

/**
 * 详情页面板显示动画监听
 */
public class DetailAnimShowListener implements Animation.AnimationListener {
    public final DiscoveryNovelDetailActivity activity;

    public DetailAnimShowListener(DiscoveryNovelDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        DiscoveryNovelDetailActivity.getPanel(activity).setVisibility(View.VISIBLE);
    }

    @Override
    @SuppressLint("PrivateResource")
    public void onAnimationEnd(Animation animation) {
        DiscoveryNovelDetailActivity.getPanel(activity).setCloseBgVisibility(true);
        DiscoveryNovelDetailActivity.getPanel(activity).clearAnimation();
        DiscoveryNovelDetailActivity.getPanel(activity).setState(0);
        activity.onPanelAnimationEnd();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
