package com.baidu.searchbox.discovery.novel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.novelaarmerge.R;

import java.util.ArrayList;
import java.util.List;

import actionbar.ActionBarHelper;
import app.novel.ui.HomeDelayTask;
import app.novel.ui.HomeStartTask;
import app.novel.ui.NovelBookShelfItemInfo;
import app.novel.ui.NovelHomeSearchClickListener;
import app.novel.ui.NovelHomeSetupRunnable;
import app.reader.toolbar.LightNovelActivity;
import home.HomePreloader;
import network.NovelRouter;

/** The novel home: action bar, search entry and the book shelf. */
public class NovelHomeActivity extends LightNovelActivity {
    /** Where the home was opened from, for the statistics. */
    public static String statSource = "novel";
    ActionBarHelper actionBarHelper;
    ListView shelfView;
    final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.novel_home_activity);
        if (getIntent().getStringExtra("source") != null) {
            statSource = getIntent().getStringExtra("source");
        }
        new NovelHomeSetupRunnable(this).run();
        findViewById(R.id.novel_home_search).setOnClickListener(new NovelHomeSearchClickListener(this));
        shelfView = findViewById(R.id.novel_home_shelf);
        shelfView.setEmptyView(findViewById(R.id.novel_home_empty));
        handler.postDelayed(new HomeDelayTask(this), 500);
    }

    @Override
    protected void onResume() {
        super.onResume();
        new HomeStartTask(this).run();
        List<String> rows = new ArrayList<>();
        for (NovelBookShelfItemInfo item : HomePreloader.shelf) {
            rows.add(item.subTitle == null ? item.title : item.title + " · " + item.subTitle);
        }
        shelfView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public static ActionBarHelper getActionBarHelper(NovelHomeActivity a) {
        if (a.actionBarHelper == null) {
            a.actionBarHelper = new ActionBarHelper(a.actionBar);
        }
        return a.actionBarHelper;
    }

    public static void initActionBar(NovelHomeActivity a) {
        if (a.actionBar != null) {
            a.actionBar.setTitle(a.getString(R.string.novel_home_title));
            a.actionBar.leftSecond.setText(R.string.novel_personal_title);
            for (android.widget.TextView v : new android.widget.TextView[]{a.actionBar.leftZone, a.actionBar.leftSecond, a.actionBar.title}) {
                v.setPadding(24, 24, 24, 24);
            }
            a.actionBar.title.setTextSize(18);
        }
    }

    /** The second left button opens the personal centre. */
    public static void onLeftSecondClick(NovelHomeActivity a) {
        Intent intent = new Intent(a, DiscoveryNovelPersonalActivity.class);
        intent.putExtra("key_request_url", NovelRouter.getBaseUrl() + "/personal");
        intent.putExtra("key_novel_title", a.getString(R.string.novel_personal_title));
        a.startActivity(intent);
    }
}
