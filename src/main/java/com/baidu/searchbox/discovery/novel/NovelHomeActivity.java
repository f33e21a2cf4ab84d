/*
 * Sets up the novel home screen and keeps its shelf list current. onCreate records the stat
 * source, runs the setup runnable, wires search and shelf clicks, schedules HomeDelayTask after
 * 500 ms and subscribes refreshListener. onResume and every ShelfRefresh event rebuild the shelf
 * through loadShelf. A tapped row opens its book from a local file or through the redirect action.
 * onDestroy cancels the delayed task and unsubscribes, undoing what onCreate started.
 */
package com.baidu.searchbox.discovery.novel;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.novelaarmerge.R;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.json.JSONObject;

import actionbar.ActionBarHelper;
import app.novel.ui.HomeDelayTask;
import app.novel.ui.HomeStartTask;
import app.novel.ui.NovelActionHandler;
import app.novel.ui.NovelBookShelfItemInfo;
import app.novel.ui.NovelHomeSearchClickListener;
import app.novel.ui.NovelHomeSetupRunnable;
import app.reader.toolbar.LightNovelActivity;
import database.BookDatabase;
import en.NovelRuntime;
import home.HomePreloader;
import model.NovelBook;
import network.NovelRouter;
import novel.reader.ReaderCacheManager;
import request.JsRequest;
import rk.ShelfRefresh;

/** The novel home: action bar, search entry and the book shelf. */
public class NovelHomeActivity extends LightNovelActivity {
    /** Where the home was opened from, for the statistics. */
    public static String statSource = "novel";
    /**
     * Made on first use by getActionBarHelper and reused after that.
     */
    ActionBarHelper actionBarHelper;
    ListView shelfView;
    /**
     * The shelf as of the last loadShelf; its indexes match the adapter rows, which the click
     * handler relies on.
     */
    List<NovelBookShelfItemInfo> shelf;
    final Handler handler = new Handler(Looper.getMainLooper());
    /** Reloads the shelf when the shelf changed (the ShelfRefresh event). */
    final Consumer<Object> refreshListener = event -> {
        if (event instanceof ShelfRefresh) {
            loadShelf();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.novel_home_activity);
        // The field is static, so without a source extra it keeps the value from an earlier home
        // screen, or "novel".
        if (getIntent().getStringExtra("source") != null) {
            statSource = getIntent().getStringExtra("source");
        }
        new NovelHomeSetupRunnable(this).run();
        findViewById(R.id.novel_home_search).setOnClickListener(new NovelHomeSearchClickListener(this));
        shelfView = findViewById(R.id.novel_home_shelf);
        shelfView.setEmptyView(findViewById(R.id.novel_home_empty));
        shelfView.setOnItemClickListener((parent, view, position, id) -> openBook(shelf.get(position).gid));
        // Cancelled in onDestroy if the screen closes before it runs.
        handler.postDelayed(new HomeDelayTask(this), 500);
        NovelRuntime.subscribe(refreshListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadShelf();
    }

    void loadShelf() {
        // Runs on this thread before HomePreloader.shelf is read.
        new HomeStartTask(this).run();
        shelf = HomePreloader.shelf;
        List<String> rows = new ArrayList<>();
        for (NovelBookShelfItemInfo item : shelf) {
            // A title A with subtitle B shows as "A · B"; with no subtitle the title shows alone.
            rows.add(item.subTitle == null ? item.title : item.title + " · " + item.subTitle);
        }
        // A new adapter each time, which replaces all the old rows.
        shelfView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    /** A local book (with a file) opens in the reader; an online one through the redirect action, from the shelf. */
    void openBook(long gid) {
        NovelBook book = BookDatabase.getInstance().getBook(gid, true);
        // A book counts as local only when the database has it and its filePath is not empty.
        if (book != null && !TextUtils.isEmpty(book.filePath)) {
            ReaderCacheManager.getInstance().saveBook(this, book, true);
            return;
        }
        try {
            // An online book goes through the same action handler the web pages use, as a redirect
            // with gid and fromaction set to shelf and no callback; JSON or handler errors are
            // logged, not shown.
            new NovelActionHandler().handle(new JsRequest("redirect", new JSONObject().put("gid", gid).put("fromaction", "shelf"), null), null);
        } catch (Exception e) {
            NovelRuntime.logError(e);
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        NovelRuntime.unsubscribe(refreshListener);
        super.onDestroy();
    }

    public static ActionBarHelper getActionBarHelper(NovelHomeActivity a) {
        // Created on the first request from the current actionBar and kept from then on.
        if (a.actionBarHelper == null) {
            a.actionBarHelper = new ActionBarHelper(a.actionBar);
        }
        return a.actionBarHelper;
    }

    public static void initActionBar(NovelHomeActivity a) {
        // Does nothing when there is no action bar.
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
        // Opens the personal centre at the router's base URL plus /personal, with the same title
        // as the button.
        Intent intent = new Intent(a, DiscoveryNovelPersonalActivity.class);
        intent.putExtra("key_request_url", NovelRouter.getBaseUrl() + "/personal");
        intent.putExtra("key_novel_title", a.getString(R.string.novel_personal_title));
        a.startActivity(intent);
    }
}
