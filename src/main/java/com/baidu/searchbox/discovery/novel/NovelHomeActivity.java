package com.baidu.searchbox.discovery.novel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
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
import base.core.novel.shelf.manager.ShelfManager;
import bookshelf.BookshelfManager;
import home.HomePreloader;
import model.NovelBook;
import network.NovelRouter;
import novel.reader.ReaderCacheManager;
import nt.CodecUtils;

/** The novel home: action bar, search entry and the book shelf. */
public class NovelHomeActivity extends LightNovelActivity {
    /** Where the home was opened from, for the statistics. */
    public static String statSource = "novel";
    ActionBarHelper actionBarHelper;
    ListView shelfView;
    List<NovelBookShelfItemInfo> shelf;
    final Handler handler = new Handler(Looper.getMainLooper());
    /** Reloads the shelf when the bookshelf is refreshed (BookshelfManager.refresh). */
    final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadShelf();
        }
    };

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
        shelfView.setOnItemClickListener((parent, view, position, id) -> openBook(shelf.get(position).gid));
        handler.postDelayed(new HomeDelayTask(this), 500);
        IntentFilter filter = new IntentFilter(BookshelfManager.ACTION_REFRESH);
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(refreshReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(refreshReceiver, filter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadShelf();
    }

    void loadShelf() {
        new HomeStartTask(this).run();
        shelf = HomePreloader.shelf;
        List<String> rows = new ArrayList<>();
        for (NovelBookShelfItemInfo item : shelf) {
            rows.add(item.subTitle == null ? item.title : item.title + " · " + item.subTitle);
        }
        shelfView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    /** A local book (with a file) opens in the reader; an online one opens its detail page, as a redirect to a book does. */
    void openBook(long gid) {
        for (NovelBook book : ShelfManager.getInstance(this).books) {
            if (book.gid == gid && !TextUtils.isEmpty(book.filePath)) {
                ReaderCacheManager.getInstance().saveBook(this, book, true);
                return;
            }
        }
        startActivity(new Intent(this, DiscoveryNovelDetailActivity.class)
                .putExtra("key_request_url", CodecUtils.getServerUrl() + "&type=detail").putExtra("key_request_method", "post")
                .putExtra("key_request_postdata", "data={\"gid\":" + gid + ",\"fromaction\":\"shelf\"}")
                .putExtra("key_novel_title", "书籍详情").putExtra("key_need_params", true));
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(refreshReceiver);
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
