/*
 * Handles back in the personal center. It goes back inside the web page when possible and
 * otherwise finishes the activity. Finishing is the default and is cancelled only when a back
 * navigation was actually made, so a missing web helper also closes the page.
 */
package app.novel.ui;

import android.view.View;

import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.searchbox.discovery.novel.DiscoveryNovelPersonalActivity;

/**
 * 个人中心返回点击 → 网页能后退则后退，否则 finish 关闭。
 */
public class PersonalBackClickListener implements View.OnClickListener {
    public final DiscoveryNovelPersonalActivity activity;

    public PersonalBackClickListener(DiscoveryNovelPersonalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        boolean canBack;
        boolean shouldFinish = true;
        if (DiscoveryNovelPersonalActivity.getWebHelper(this.activity) != null) {
            BdSailorWebView webView = DiscoveryNovelPersonalActivity.getWebHelper(this.activity).getWebContainer().webView;
            // A missing web view counts as allowed; otherwise the web view's a() result is
            // negated.
            canBack = webView != null ? !webView.a() : true;
            // Both conditions must hold: for example canBack true but no history still finishes
            // the activity.
            if (canBack && DiscoveryNovelPersonalActivity.getWebHelper(this.activity).getWebContainer().canGoBack()) {
                DiscoveryNovelPersonalActivity.getWebHelper(this.activity).goBack();
                shouldFinish = false;
            }
        }
        if (shouldFinish) {
            this.activity.finish();
        }
    }
}
