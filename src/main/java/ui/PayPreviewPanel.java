/*
 * Custom vertical layout that inflates novel_pay_preview_panel into itself, with one
 * PreviewClickListener shared by all six tabs, the charge note and the buy button. options holds
 * the packages on show in tab order, and selected is an index into it, with -1 meaning nothing is
 * selected. showBuyStatus needs buyStatus set first, showPreview fills the tabs and selects the
 * first one, and refresh hands reloading over through a posted runnable. The static getters give
 * outside code the views and state of a given panel.
 */
package ui;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.novelaarmerge.R;

import java.util.ArrayList;
import java.util.List;

import novel.sdk.base.view.popup.widget.DialogBuilder;
import ui.span.RoundedBackgroundSpan;
import ws.BuyStatus;
import ws.PreviewInfo;

/** The pay-preview price panel: the chapter's price and balance, six packages, the charge note and a buy button. */
public class PayPreviewPanel extends LinearLayout {
    /**
     * Set by the owner; the panel never calls it directly.
     */
    public interface RefreshCallback {
        void onRefresh();
    }

    /**
     * Must be set before showBuyStatus, which reads its fields without a null check; clearState
     * sets it back to null.
     */
    public BuyStatus buyStatus;
    public RefreshCallback refreshCallback;
    /**
     * Exposed through getStatPage; it starts as Stat.PAGE.
     */
    public String statPage = Stat.PAGE;
    final TextView title, priceLabel, price, balanceLabel, balance, countdown, chargeAttention;
    /**
     * Fixed at six to match the six tab ids; options may hold fewer packages.
     */
    final TextView[] tabs = new TextView[6];
    final View buyButton;
    /**
     * Packages currently on the tabs; index i backs tabs[i].
     */
    final List<PreviewInfo.Option> options = new ArrayList<>();
    /**
     * Index into options of the chosen package, or -1 when nothing is chosen.
     */
    int selected = -1;

    public PayPreviewPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Inflated into this layout itself, so the views found below are children of the panel.
        inflate(context, R.layout.novel_pay_preview_panel, this);
        title = findViewById(R.id.pay_title);
        priceLabel = findViewById(R.id.pay_price_label);
        price = findViewById(R.id.pay_price);
        balanceLabel = findViewById(R.id.pay_balance_label);
        balance = findViewById(R.id.pay_balance);
        countdown = findViewById(R.id.pay_countdown);
        chargeAttention = findViewById(R.id.pay_charge_attention);
        buyButton = findViewById(R.id.pay_panel_buy);
        int[] ids = {R.id.pay_tab_1, R.id.pay_tab_2, R.id.pay_tab_3, R.id.pay_tab_4, R.id.pay_tab_5, R.id.pay_tab_6};
        // One listener instance, built with this panel, is shared by all eight clickable views.
        PreviewClickListener listener = new PreviewClickListener(this);
        for (int i = 0; i < 6; i++) {
            tabs[i] = findViewById(ids[i]);
            tabs[i].setOnClickListener(listener);
        }
        chargeAttention.setOnClickListener(listener);
        buyButton.setOnClickListener(listener);
        // Starts with every tab and the countdown hidden, so nothing shows until data arrives.
        clearState();
    }

    /**
     * Each static getter below returns a field of the given panel and does nothing else.
     */
    public static View getLeftTarget(PayPreviewPanel p) {
        return p.price;
    }

    public static View getLeftAnchor(PayPreviewPanel p) {
        return p.priceLabel;
    }

    public static View getRightTarget(PayPreviewPanel p) {
        return p.balance;
    }

    public static View getRightAnchor(PayPreviewPanel p) {
        return p.balanceLabel;
    }

    public static RefreshCallback getRefreshCallback(PayPreviewPanel p) {
        return p.refreshCallback;
    }

    public static View getFirstTab(PayPreviewPanel p) {
        return p.tabs[0];
    }

    public static View getSecondTab(PayPreviewPanel p) {
        return p.tabs[1];
    }

    public static View getThirdTab(PayPreviewPanel p) {
        return p.tabs[2];
    }

    public static View getFourthTab(PayPreviewPanel p) {
        return p.tabs[3];
    }

    public static View getFifthTab(PayPreviewPanel p) {
        return p.tabs[4];
    }

    public static View getSixthTab(PayPreviewPanel p) {
        return p.tabs[5];
    }

    public static View getChargeAttentionView(PayPreviewPanel p) {
        return p.chargeAttention;
    }

    public static View getBuyButtonView(PayPreviewPanel p) {
        return p.buyButton;
    }

    public static String getStatPage(PayPreviewPanel p) {
        return p.statPage;
    }

    /** The package of the selected tab, or null when none is selected. */
    public static PreviewInfo.Option getSelectedOption(PayPreviewPanel p) {
        return p.selected < 0 ? null : p.options.get(p.selected);
    }

    /** Selects tab i when it holds a package. */
    public static void selectTab(PayPreviewPanel p, int i) {
        // An index beyond the loaded packages keeps the old selection; for example, selecting tab
        // 5 with three packages changes nothing. The tabs are still redrawn so that only the
        // selected one, or none, is marked.
        if (i < p.options.size()) {
            p.selected = i;
        }
        for (int t = 0; t < 6; t++) {
            p.tabs[t].setSelected(t == p.selected);
        }
    }

    public static void onChargeAttentionClick(PayPreviewPanel p) {
        // Shows the charge note text in a dialog built from the panel's context.
        DialogBuilder.create(p.getContext(), p.getResources().getString(R.string.novel_pay_charge_attention_desc)).show();
    }

    /** Shows buyStatus; the discount mode also shows the offer's countdown. */
    public void showBuyStatus(int mode) {
        title.setText(buyStatus.title);
        price.setText(buyStatus.price);
        // In discount mode a non-null price is drawn again with RoundedBackgroundSpan over its
        // whole text, replacing the plain text set just above.
        if (mode == BuyMode.DISCOUNT.ordinal() && buyStatus.price != null) {
            SpannableString pill = new SpannableString(buyStatus.price);
            pill.setSpan(new RoundedBackgroundSpan(12, 6, 4, Color.WHITE, 0xFFEE6420), 0, pill.length(), 0);
            price.setText(pill);
        }
        balance.setText(buyStatus.balance);
        // The countdown appears immediately in discount mode; showCountdown hides it later once
        // the time has run out.
        countdown.setVisibility(mode == BuyMode.DISCOUNT.ordinal() ? VISIBLE : GONE);
        // Posted to the view's queue so they run after this call returns, when the new texts can
        // be measured.
        post(new LeftWidthRunnable(this));
        post(new RightWidthRunnable(this));
    }

    /** Puts up to six packages on the tabs and selects the first. */
    public void showPreview(PreviewInfo info, BuyMode mode) {
        // Old packages are dropped first, so options always matches the visible tabs.
        options.clear();
        for (int i = 0; i < 6; i++) {
            // Packages beyond six are ignored and tabs with no package are hidden; for example,
            // four packages show tabs 0 to 3 and hide tabs 4 and 5.
            boolean has = i < info.options.size();
            if (has) {
                PreviewInfo.Option o = info.options.get(i);
                options.add(o);
                tabs[i].setText(o.name + "\n" + o.price);
            }
            tabs[i].setVisibility(has ? VISIBLE : GONE);
        }
        // With no packages, 0 is not below the size, so the earlier selection is left unchanged.
        selectTab(this, 0);
    }

    public void showCountdown(long millis) {
        countdown.setVisibility(millis > 0 ? VISIBLE : GONE);
        // Minutes and seconds from milliseconds: 125000 ms gives 2 and 5. Minutes are not capped,
        // so 3600000 ms gives 60 and 0. The text is set even when the countdown is hidden.
        countdown.setText(getResources().getString(R.string.novel_pay_countdown, millis / 60000, millis / 1000 % 60));
    }

    /**
     * Puts the panel back to its empty state with no data, no packages and no selection; the
     * constructor relies on it.
     */
    public void clearState() {
        buyStatus = null;
        options.clear();
        selected = -1;
        for (TextView tab : tabs) {
            tab.setVisibility(GONE);
            tab.setSelected(false);
        }
        countdown.setVisibility(GONE);
    }

    /** Reloads through the refresh callback, after the current layout pass. */
    public void refresh() {
        // Posting delays the reload, so a refresh requested during a click or a layout pass does
        // not run inside it.
        post(new PanelRefreshRunnable(this));
    }
}
