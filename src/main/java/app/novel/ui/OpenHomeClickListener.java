/*
 * Forwards a tap on the top bar's left second view to NovelHomeActivity.onLeftSecondClick for the
 * activity held by the setup runnable.
 */
package app.novel.ui;

import android.view.View;

import com.baidu.searchbox.discovery.novel.NovelHomeActivity;

import layout.Position;

/**
 * 顶栏左侧第二个按钮点击 → 交给 NovelHomeActivity 处理。
 */
public class OpenHomeClickListener implements View.OnClickListener {
    public final NovelHomeSetupRunnable topBar;

    public OpenHomeClickListener(NovelHomeSetupRunnable topBar) {
        this.topBar = topBar;
    }

    @Override
    public void onClick(View view) {
        Position anchor = Position.TOP;
        // The activity comes from the runnable that created this listener, not from the clicked
        // view.
        NovelHomeActivity.onLeftSecondClick(this.topBar.activity);
    }
}
