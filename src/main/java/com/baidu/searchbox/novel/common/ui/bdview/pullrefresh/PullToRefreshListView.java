/*
 * Wraps a ListView in a FrameLayout and turns two gestures into listener calls. Releasing well
 * below the touch-down point while the list is at its top asks for a refresh, and scrolling the
 * footer into view asks for the next page. A single busy flag lets only one request run at a time,
 * so the owner must call completeRefresh when a request finishes, or no further request starts.
 * setHasMoreData and setScrollLoadEnabled gate paging, and the footer shows the loading or end
 * text.
 */
package com.baidu.searchbox.novel.common.ui.bdview.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

/** A ListView that refreshes when pulled down at its top and loads more when scrolled to its end. */
public class PullToRefreshListView extends FrameLayout {

    public interface OnRefreshListener {
        void onPullDownToRefresh();

        void onPullUpToLoadMore();
    }

    private final ListView listView;
    private final TextView footer;
    private OnRefreshListener listener;
    private boolean hasMore = true;
    private boolean scrollLoad;
    /**
     * Set by either request and cleared only by completeRefresh.
     */
    private boolean busy;
    private float downY;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        footer = new TextView(context);
        footer.setPadding(0, 24, 0, 24);
        footer.setGravity(android.view.Gravity.CENTER);
        // The footer is not selectable and counts as one row in the scroll callback's total.
        listView.addFooterView(footer, null, false);
        addView(listView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView v, int state) {
            }

            public void onScroll(AbsListView v, int first, int visible, int total) {
                // total includes the footer, so a list holding only the footer (total 1) never
                // asks for more; with 20 rows plus the footer, total is 21 and loading starts once
                // first + visible reaches 21.
                if (total > 1 && first + visible >= total) {
                    loadMore();
                }
            }
        });
    }

    public ListView getRefreshableView() {
        return listView;
    }

    public void setOnRefreshListener(OnRefreshListener l) {
        listener = l;
    }

    /** Starts a refresh as if the list had been pulled down. */
    public void doPullRefreshing() {
        if (!busy && listener != null) {
            busy = true;
            listener.onPullDownToRefresh();
        }
    }

    /** Loads the next page when scroll loading is on and there is more. */
    public void loadMore() {
        // hasMore starts true but scroll loading starts off, so no page is requested until
        // setScrollLoadEnabled(true).
        if (scrollLoad && hasMore && !busy && listener != null) {
            busy = true;
            footer.setText("加载中…");
            listener.onPullUpToLoadMore();
        }
    }

    public void completeRefresh() {
        busy = false;
    }

    public void setHasMoreData(boolean hasMore) {
        this.hasMore = hasMore;
        // Clearing the text while more data remains also removes the loading text set by loadMore.
        footer.setText(hasMore ? "" : "没有更多了");
    }

    public void setScrollLoadEnabled(boolean enabled) {
        scrollLoad = enabled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
        } else if (e.getAction() == MotionEvent.ACTION_UP && e.getY() - downY > getHeight() / 4f
                && !listView.canScrollVertically(-1)) {
            doPullRefreshing();
        }
        // The event still reaches the list, so a pull also scrolls it as usual.
        return super.dispatchTouchEvent(e);
    }
}
