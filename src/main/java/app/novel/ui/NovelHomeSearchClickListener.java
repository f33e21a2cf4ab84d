/*
 * Opens the novel search page from the home top bar. The tap starts DiscoveryNovelSecondActivity
 * with the search URL, the localized search title and the key_need_params flag as extras. Only
 * after the activity is started does it log the click to NovelStat and report it through
 * NovelRuntime with the home page's stat source.
 */
package app.novel.ui;

import android.content.Intent;
import android.view.View;

import com.baidu.searchbox.discovery.novel.DiscoveryNovelSecondActivity;
import com.baidu.searchbox.discovery.novel.NovelHomeActivity;
import com.example.novelaarmerge.R;

import network.NovelRouter;
import en.NovelRuntime;

/**
 * 顶栏搜索点击 → 跳转 DiscoveryNovelSecondActivity 打开小说搜索页。
 */
public class NovelHomeSearchClickListener implements View.OnClickListener {
    public final NovelHomeActivity activity;

    public NovelHomeSearchClickListener(NovelHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, DiscoveryNovelSecondActivity.class);
        // The URL is the router's base URL followed by /search, so it follows whatever base the
        // router returns.
        String url = String.format("%s/search", NovelRouter.getBaseUrl());
        intent.putExtra("key_request_url", url);
        intent.putExtra("key_novel_title", activity.getString(R.string.novel_search));
        intent.putExtra("key_need_params", true);
        activity.startActivity(intent);
        // Two stat calls go out on each tap, one local event and one runtime report tagged
        // shelf_search.
        NovelStat.logEvent("novel", "novel_search");
        NovelRuntime.reportEvent(NovelHomeActivity.statSource, "click", "shelf", "shelf_search", null, null, null);
    }
}
