/*
 * Drives the pay preview screen on top of the shared PayManager singleton. show installs the
 * chapter and a result callback on PayManager, loads the buy info, asks for the preview and, in
 * discount mode, starts a ten-minute countdown. buy then starts a purchase whose outcome arrives
 * through that callback and is posted as a success or failure runnable. The static getters give
 * the callback and runnable classes in other packages the package-private fields, and resetState
 * must run when the screen goes away to stop the timer.
 */
package com.baidu.searchbox.discovery.novel.view.pay;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.example.novelaarmerge.R;

import app.download.NovelItem;
import en.NovelRuntime;
import rk.ShelfRefresh;
import ui.BuyFailedRunnable;
import ui.BuyMode;
import ui.BuySuccessRunnable;
import ui.PayCallback;
import ui.PayLoadCallback;
import ui.PayManager;
import ui.PayPreviewCallback;
import ui.PayPreviewPanel;
import ui.PreviewCountDownTimer;
import ws.OrderResult;

/** Runs the pay preview over a paid chapter: loads its price and packages, buys it, counts down the offer. */
public class PayPreviewManager {
    /**
     * Length of the discount offer: 10 × 60 × 1000 = 600,000 ms, counted down in 1000 ms ticks by
     * show.
     */
    public static final long OFFER_MS = 10 * 60 * 1000L;

    /**
     * Progress view whose hide uses GONE, so the hidden view also gives up its layout space.
     */
    public static class LoadingView extends ProgressBar {
        public LoadingView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void hide() {
            setVisibility(GONE);
        }
    }

    final Activity context;
    final long bookId;
    final String cid;
    final NovelItem chapter;
    final int buyType;
    final PayPreviewPanel payPanel;
    final LoadingView loadingView;
    final View buyButton;
    /**
     * Built in a field initializer, so it runs before the constructor body: at that moment
     * payPanel and the other views are still null, and BonusPreviewManager reads the panel only
     * later, when a login result arrives.
     */
    public final BonusPreviewManager bonus = new BonusPreviewManager(this);
    /**
     * Wall-clock end of the discount offer, set only when show runs in discount mode.
     */
    public long offerEnd;
    PreviewCountDownTimer timer;
    /**
     * Mode of the latest load; the panel's refresh callback reads it at call time, so a refresh
     * reuses whatever mode was last loaded.
     */
    public int mode;

    public PayPreviewManager(Activity activity, long bookId, String cid, NovelItem chapter, int buyType) {
        this.context = activity;
        this.bookId = bookId;
        this.cid = cid;
        this.chapter = chapter;
        this.buyType = buyType;
        // The three views must already be in the activity's content view; the constructor does not
        // inflate anything.
        payPanel = activity.findViewById(R.id.pay_preview_panel);
        loadingView = activity.findViewById(R.id.pay_preview_loading);
        buyButton = activity.findViewById(R.id.pay_preview_buy);
        buyButton.setOnClickListener(v -> buy());
        payPanel.refreshCallback = () -> load(mode);
    }

    /** Loads the price and the packages; the discount mode also starts the offer's countdown. */
    public void show(int mode) {
        PayManager.getInstance().setCurrentChapter(chapter, cid, bookId);
        // PayManager is a singleton, so this replaces any callback an earlier preview installed.
        PayManager.getInstance().callback = new PayCallback() {
            /** A paid order or bought chapter (code 1) runs BuySuccessRunnable, any other code BuyFailedRunnable. */
            @Override
            public void onResult(OrderResult r) {
                // Only code 1 counts as a purchase; every other code, known or not, takes the
                // failure path.
                NovelRuntime.post(r.code == 1 ? new BuySuccessRunnable(PayPreviewManager.this) : new BuyFailedRunnable(PayPreviewManager.this));
            }

            @Override
            public void onState(int state) {
            }

            /** A buy that ended without buying (unpaid or failed). */
            @Override
            public void onSuccess() {
                NovelRuntime.post(new BuyFailedRunnable(PayPreviewManager.this));
            }
        };
        // load records the mode before its request, so a panel refresh during the requests below
        // already uses it.
        load(mode);
        PayManager.getInstance().requestPreview(context, bookId, cid, 0, new PayPreviewCallback(this));
        // The int is compared with the enum's ordinal, so callers must pass BuyMode's declaration
        // position; the activity's default of 1 is whichever constant is declared second.
        if (mode == BuyMode.DISCOUNT.ordinal()) {
            // Example: show at time T gives offerEnd = T + 600,000, and the timer ticks about 600
            // times before it finishes.
            offerEnd = System.currentTimeMillis() + OFFER_MS;
            timer = new PreviewCountDownTimer(this, OFFER_MS, 1000);
            timer.start();
        }
    }

    void load(int mode) {
        this.mode = mode;
        // Nothing in this class hides the spinner again.
        loadingView.setVisibility(View.VISIBLE);
        PayManager.getInstance().requestBuyInfo(context, bookId, cid, 0, 0, new PayLoadCallback(this, mode));
    }

    /** Buys the chapter through PayManager (auto-buy state from the setting); its callback runs the answer. */
    void buy() {
        // The button is made unclickable before the request so a second tap can't start another
        // purchase while this one is pending; nothing in this class makes it clickable again.
        buyButton.setClickable(false);
        loadingView.setVisibility(View.VISIBLE);
        PayManager.getInstance().buyChapter(context, bookId, cid, chapter, 0, -1);
    }

    /**
     * These static accessors expose the package-private fields to classes outside this package;
     * each reads the field at call time.
     */
    public static Context getContext(PayPreviewManager m) {
        return m.context;
    }

    public static View getBuyButton(PayPreviewManager m) {
        return m.buyButton;
    }

    public static LoadingView getLoadingView(PayPreviewManager m) {
        return m.loadingView;
    }

    public static NovelItem getChapter(PayPreviewManager m) {
        return m.chapter;
    }

    public static PayPreviewPanel getPayPanel(PayPreviewManager m) {
        return m.payPanel;
    }

    public static int getBuyType(PayPreviewManager m) {
        return m.buyType;
    }

    public static long getBookId(PayPreviewManager m) {
        return m.bookId;
    }

    /** Stops the offer's countdown. */
    public static void resetState(PayPreviewManager m) {
        // The null check and reset make a second call harmless, and it does nothing outside
        // discount mode, where no timer was made.
        if (m.timer != null) {
            m.timer.cancel();
            m.timer = null;
        }
    }

    /** Closes the preview screen. */
    public static void dismissPreview(PayPreviewManager m) {
        // Finishes the hosting activity; when that is PayPreviewActivity, its onDestroy then runs
        // resetState.
        m.context.finish();
    }

    /**
     * The manager argument is not used; this only posts a ShelfRefresh event.
     */
    public static void refreshShelf(PayPreviewManager m) {
        NovelRuntime.post(new ShelfRefresh());
    }
}
