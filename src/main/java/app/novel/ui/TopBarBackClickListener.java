/*
 * Finishes the novel home activity held by the setup runnable when the top bar's left button is
 * tapped.
 */
package app.novel.ui;

import android.view.View;

import layout.Position;

/**
 * 顶栏左侧按钮 → finish() 退出 Activity。
 */
public class TopBarBackClickListener implements View.OnClickListener {
    public final NovelHomeSetupRunnable topBar;

    public TopBarBackClickListener(NovelHomeSetupRunnable topBar) {
        this.topBar = topBar;
    }

    @Override
    public void onClick(View view) {
        Position anchor = Position.TOP;
        this.topBar.activity.finish();
    }
}
