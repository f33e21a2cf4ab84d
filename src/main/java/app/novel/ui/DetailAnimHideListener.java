/*
 * Animation listener for hiding the detail page's panel. At the start it hides the close
 * background and marks the panel as not showing. At the end it removes the panel from layout,
 * clears its animation and notifies the activity.
 */
package app.novel.ui;

import android.view.View;
import android.view.animation.Animation;

import com.baidu.searchbox.discovery.novel.DiscoveryNovelDetailActivity;

/**
 * 详情页面板隐藏动画监听
 */
public class DetailAnimHideListener implements Animation.AnimationListener {
    public final DiscoveryNovelDetailActivity activity;

    public DetailAnimHideListener(DiscoveryNovelDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        DiscoveryNovelDetailActivity.getPanel(activity).setCloseBgVisibility(false);
        // The showing flag is cleared at the start rather than the end, so the activity already
        // treats the panel as hidden while it animates out.
        DiscoveryNovelDetailActivity.setPanelShowing(activity, false);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        DiscoveryNovelDetailActivity.getPanel(activity).setVisibility(View.GONE);
        DiscoveryNovelDetailActivity.getPanel(activity).clearAnimation();
        activity.onPanelAnimationEnd();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
