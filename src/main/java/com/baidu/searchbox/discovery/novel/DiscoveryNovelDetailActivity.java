/*
 * Builds the book detail screen from the launching Intent. The book id is read from the post body,
 * the detail page loads in a web view, and the chapter catalog loads through a RequestTask into
 * ChapterAdapter. A DetailLoadTask runs on its own thread, and the main-thread handler turns a
 * message with what 3 and a Bookmark into the progress line; onResume also shows any chapter title
 * already in readProgress. The chapter panel slides in and out, with panelShowing tracking its
 * state, and back closes it before leaving. Static accessors expose the fields to the app.novel.ui
 * listeners that drive sorting, clicks and animations.
 */
package com.baidu.searchbox.discovery.novel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.novelaarmerge.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.download.BookInfo;
import app.download.Bookmark;
import app.novel.ui.ChapterItemClickListener;
import app.novel.ui.ChapterSortToggleListener;
import app.novel.ui.DetailActivityClickListener;
import app.novel.ui.DetailAnimHideListener;
import app.novel.ui.DetailAnimShowListener;
import app.novel.ui.DetailBookNameProvider;
import app.novel.ui.DetailLoadTask;
import app.novel.ui.DetailRefreshClickListener;
import app.reader.toolbar.LightNovelActivity;
import chapter.Chapter;
import nt.LoadCallback;
import nt.RequestTask;
import provider.TitleProvider;
import stats.EventLogger;
import web.WebHelper;

/** Native book detail: the detail web page, the chapter list in a slide-in panel and the reading progress. */
public class DiscoveryNovelDetailActivity extends LightNovelActivity {
    private WebHelper webHelper;
    private ChapterAdapter chapterAdapter;
    /**
     * Starts true, so rows first show from the last chapter back; setReverseOrder changes this
     * field only, not the adapter.
     */
    private boolean reverseOrder = true;
    /**
     * Created fresh by loadFromIntent with the book id as a string. loadChapters fills in its
     * title extra and comment state, and onResume reads its chapterTitle. onCreate runs
     * loadFromIntent, so it is set before onResume.
     */
    private BookInfo readProgress;
    private TextView progressView;
    private Animation progressAnimation;
    private Panel panel;
    private boolean panelShowing;
    private TextView sortText;
    private ImageView sortIcon;
    private View errorView;
    private View catalogButton;
    private TitleProvider titleProvider;
    /**
     * Bound to the main looper, so handling a message can touch views even when the message was
     * sent from another thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only what 3 with a non-null object is handled, and that object is cast to Bookmark;
            // all other messages are ignored.
            if (msg.what == 3 && msg.obj != null) {
                progressView.setText(((Bookmark) msg.obj).data.title);
                progressView.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.novel_detail_activity);
        progressView = findViewById(R.id.novel_detail_progress);
        // Slides 40 pixels up into place over 300 ms; it is handed out only through
        // getProgressAnimation.
        progressAnimation = new TranslateAnimation(0, 0, 40, 0);
        progressAnimation.setDuration(300);
        errorView = findViewById(R.id.novel_detail_error);
        errorView.setOnClickListener(new DetailActivityClickListener(this));
        findViewById(R.id.novel_detail_refresh).setOnClickListener(new DetailRefreshClickListener(this));
        catalogButton = findViewById(R.id.novel_detail_catalog);
        catalogButton.setOnClickListener(v -> showPanel(true));
        panel = findViewById(R.id.novel_detail_panel);
        panel.closeBg.setOnClickListener(v -> showPanel(false));
        sortText = findViewById(R.id.novel_detail_sort_text);
        sortIcon = findViewById(R.id.novel_detail_sort_icon);
        // The label starts as the reverse text to match the initial true of reverseOrder.
        sortText.setText(getReverseText(this));
        findViewById(R.id.novel_detail_sort).setOnClickListener(new ChapterSortToggleListener(this));
        chapterAdapter = new ChapterAdapter();
        chapterAdapter.setReverseOrder(reverseOrder);
        ListView chapterList = findViewById(R.id.novel_detail_chapters);
        chapterList.setAdapter(chapterAdapter);
        chapterList.setOnItemClickListener(new ChapterItemClickListener(this));
        webHelper = new WebHelper(this);
        // After each page load the title provider's title replaces the action bar title; a null
        // title keeps the one from the Intent. titleProvider is assigned before loadFromIntent
        // starts any load.
        webHelper.getWebContainer().webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                String title = titleProvider.getTitle();
                if (title != null) {
                    actionBar.setTitle(title);
                }
            }
        });
        ((ViewGroup) findViewById(R.id.novel_detail_web)).addView(webHelper.getWebContainer().webView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        titleProvider = new DetailBookNameProvider(this);
        // Must run after webHelper, the adapter and the views exist, since it loads into them.
        loadFromIntent(this, getIntent());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the chapter title from readProgress when one is set; otherwise the line keeps
        // whatever it showed before.
        if (readProgress.chapterTitle != null) {
            progressView.setText(readProgress.chapterTitle);
            progressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open chapter panel first and leaves the screen only once the panel is
        // shut.
        if (panelShowing) {
            showPanel(false);
        } else {
            super.onBackPressed();
        }
    }

    /** Slides the chapter panel in or out. */
    private void showPanel(boolean show) {
        // A request for the state the panel is already in does nothing, so a second tap does not
        // restart the animation.
        if (show == panelShowing) {
            return;
        }
        panelShowing = show;
        // Moves by the panel's own height. Showing goes from one height down (1) to in place (0),
        // and hiding goes the other way, over 250 ms.
        Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, show ? 1 : 0, Animation.RELATIVE_TO_SELF, show ? 0 : 1);
        anim.setDuration(250);
        // panelShowing already holds the new state here, so when onPanelAnimationEnd runs it marks
        // the catalog button by that state.
        anim.setAnimationListener(show ? new DetailAnimShowListener(this) : new DetailAnimHideListener(this));
        panel.startAnimation(anim);
    }

    public void onPanelAnimationEnd() {
        catalogButton.setSelected(panelShowing);
    }

    public static void loadFromIntent(DiscoveryNovelDetailActivity a, Intent intent) {
        String url = intent.getStringExtra("key_request_url");
        // The post data is kept only when the method extra is exactly "post"; any other method
        // loads the URL with no body.
        String post = "post".equals(intent.getStringExtra("key_request_method")) ? intent.getStringExtra("key_request_postdata") : null;
        a.actionBar.setTitle(intent.getStringExtra("key_novel_title"));
        long gid = -1;
        try {
            // The gid comes only from a body of the form data=<JSON>: for data={"gid":42} the text
            // after the five-character prefix parses and gid becomes 42. A body without the
            // prefix, or JSON without gid, leaves -1, and a body that is not JSON is caught below
            // with the same result.
            gid = post != null && post.startsWith("data=") ? new JSONObject(post.substring(5)).optLong("gid", gid) : gid;
        } catch (org.json.JSONException e) {
            // not a JSON body: no book
        }
        // A new BookInfo on every call, so a later Intent starts from an empty progress.
        a.readProgress = new BookInfo();
        a.readProgress.bookId = String.valueOf(gid);
        if (url != null) {
            // With key_need_params the URL first goes through EventLogger.processUrl; the same
            // post body is sent either way.
            a.webHelper.load(intent.getBooleanExtra("key_need_params", false) ? EventLogger.processUrl(url) : url, post);
        }
        // The chapter list loads at once, apart from the web page, and DetailLoadTask runs off the
        // main thread.
        a.loadChapters();
        new Thread(new DetailLoadTask(a)).start();
    }

    public static void reload(DiscoveryNovelDetailActivity a) {
        // Reloads the page now in the web view rather than the Intent URL, then fetches the
        // catalog again.
        a.webHelper.getWebContainer().webView.reload();
        a.loadChapters();
    }

    private void loadChapters() {
        RequestTask task = new RequestTask() {
            @Override
            protected String path() {
                // The book id is the gid string, which is -1 when no gid was found.
                return "/catalog?gid=" + enc(readProgress.bookId);
            }

            @Override
            protected Object parse(JSONObject json) throws Exception {
                JSONArray a = json.getJSONArray("chapters");
                List<Chapter> list = new ArrayList<>();
                for (int i = 0; i < a.length(); i++) {
                    // Each chapter carries the book id parsed back to an int, with cid and title
                    // as strings; missing fields become empty strings through optString.
                    list.add(new Chapter(Integer.parseInt(readProgress.bookId), a.getJSONObject(i).optString("cid"), a.getJSONObject(i).optString("title")));
                }
                // The parse step also stores the book name and comment state on readProgress,
                // before the callback runs.
                readProgress.putExtra("title", json.optString("name"));
                readProgress.commentState = json.optString("comment_state");
                return list;
            }
        };
        task.callback = new LoadCallback<List<Chapter>>() {
            @Override
            public void onSuccess(List<Chapter> result) {
                errorView.setVisibility(View.GONE);
                // The list is replaced, not merged, so a reload shows exactly the latest catalog.
                chapterAdapter.chapters = result;
                chapterAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure() {
                errorView.setVisibility(View.VISIBLE);
            }
        };
        // A request that does not start shows the error view directly, as onFailure would.
        if (!task.execute()) {
            errorView.setVisibility(View.VISIBLE);
        }
    }

    public static ChapterAdapter getChapterAdapter(DiscoveryNovelDetailActivity a) {
        return a.chapterAdapter;
    }

    public static BookInfo getReadProgress(DiscoveryNovelDetailActivity a) {
        return a.readProgress;
    }

    public static Context getContext(DiscoveryNovelDetailActivity a) {
        return a.getApplicationContext();
    }

    public static View getProgressView(DiscoveryNovelDetailActivity a) {
        return a.progressView;
    }

    public static Animation getProgressAnimation(DiscoveryNovelDetailActivity a) {
        return a.progressAnimation;
    }

    public static boolean isReverseOrder(DiscoveryNovelDetailActivity a) {
        return a.reverseOrder;
    }

    public static void setReverseOrder(DiscoveryNovelDetailActivity a, boolean reverse) {
        a.reverseOrder = reverse;
    }

    public static TextView getSortTextView(DiscoveryNovelDetailActivity a) {
        return a.sortText;
    }

    public static ImageView getSortIconView(DiscoveryNovelDetailActivity a) {
        return a.sortIcon;
    }

    public static String getReverseText(DiscoveryNovelDetailActivity a) {
        return a.getString(R.string.novel_chapter_reverse);
    }

    public static String getOrderText(DiscoveryNovelDetailActivity a) {
        return a.getString(R.string.novel_chapter_order);
    }

    public static Panel getPanel(DiscoveryNovelDetailActivity a) {
        return a.panel;
    }

    public static void setPanelShowing(DiscoveryNovelDetailActivity a, boolean showing) {
        a.panelShowing = showing;
    }

    public static WebHelper getWebHelper(DiscoveryNovelDetailActivity a) {
        return a.webHelper;
    }

    public static Handler getHandler(DiscoveryNovelDetailActivity a) {
        return a.handler;
    }

    /** Chapter rows; getItem takes the index in book order, the rows show in reverse order when asked. */
    public static class ChapterAdapter extends BaseAdapter {
        /**
         * Replaced whole by loadChapters on success; until then it is empty and the list shows no
         * rows.
         */
        List<Chapter> chapters = new ArrayList<>();
        boolean reverse;

        public void setReverseOrder(boolean reverse) {
            this.reverse = reverse;
        }

        @Override
        public int getCount() {
            return chapters.size();
        }

        /**
         * Unlike getView, this does no reverse mapping: index 0 is always the first chapter in
         * book order, and each call wraps it in a new Row.
         */
        @Override
        public Row getItem(int index) {
            return new Row(chapters.get(index));
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Reuses the recycled row when one is given; otherwise makes a bare TextView.
            TextView tv = view != null ? (TextView) view : new TextView(parent.getContext());
            tv.setPadding(32, 24, 32, 24);
            // In reverse order the position counts from the end: with 10 chapters, position 0
            // shows index 9 and position 9 shows index 0.
            tv.setText(chapters.get(reverse ? getCount() - 1 - position : position).getTitle());
            return tv;
        }
    }

    /**
     * Wraps one Chapter and holds nothing else.
     */
    public static class Row {
        public final Chapter chapter;

        Row(Chapter chapter) {
            this.chapter = chapter;
        }
    }

    /** The slide-in chapter panel over a dimmed close background. */
    public static class Panel extends FrameLayout {
        /**
         * Taken as the first child after inflation, so the layout must put the close background
         * first.
         */
        View closeBg;
        /**
         * Only stored here; nothing in this code reads it.
         */
        public int state;

        public Panel(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void onFinishInflate() {
            super.onFinishInflate();
            closeBg = getChildAt(0);
        }

        public void setCloseBgVisibility(boolean visible) {
            // INVISIBLE rather than GONE, so hiding the background leaves the panel's layout
            // unchanged.
            closeBg.setVisibility(visible ? VISIBLE : INVISIBLE);
        }

        public void setState(int state) {
            this.state = state;
        }
    }
}
