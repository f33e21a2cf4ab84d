/*
 * Shows the same ad-free authorization dialog, but the text can come from two sources. The
 * useOutData flag in the JSON params chooses it: the passed rule text with first-purchase wording,
 * or the shared Constants.defaultInstance.authRecord combined with RemainTimeUtils.hasFreeAdAuth.
 * Views are bound, filled and then themed in bindViews, called from onCreateView. On a click,
 * authInfo.source decides whether a reader purchase task runs through TaskDispatcher.runTask or a
 * bookshelf task runs through runTaskAsync. It also decides which statistics event is reported
 * before the host activity is finished on close.
 */
package novel.authdialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.searchbox.noveladapter.fresco.NovelContainerImageView;
import com.example.novelaarmerge.R;

import app.novel.ui.Logger;

import en.NovelRuntime;

import fragment.NovelDialogFragment;

import org.json.JSONObject;

import novel.reader.ConfigUtils;
import novel.reader.Constants;
import novel.reader.StatisticsUtils;

import common.TaskDispatcher;

import common.ColorUtils;

import image.ImageLoader;

import theme.NightModeUtils;

import auth.RemainTimeUtils;

import purchase.ReaderBuyTask;
import purchase.BookshelfBuyTask;
import purchase.AuthInfo;

public class BuyFreeAdAuthFragment extends NovelDialogFragment implements View.OnClickListener {
    public static String USE_OUT_DATA_KEY = "AUTH_JSON_USE_OUT_DATA";
    public static String RULE_DESC_KEY = "AUTH_JSON_RULE_DESC";

    public RelativeLayout rootContainer;
    public NovelContainerImageView logoView;
    public TextView titleView;
    public TextView descView;
    public TextView ruleTitleView;
    public TextView ruleDescView;
    public View shadowView;
    public Button buyButton;
    public TextView buyDescView;
    public ImageView closeView;
    public View titlePrefixView;
    public View titlePostfixView;

    /**
     * Set by the caller; when null, clicks only dismiss the dialog and report nothing.
     */
    public AuthInfo authInfo;
    /**
     * true uses ruleDesc from params; false, the default, reads from the shared auth record.
     */
    public boolean useOutData;
    public String ruleDesc;

    @SuppressLint("ValidFragment")
    public BuyFreeAdAuthFragment(String params) {
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject paramsJson = new JSONObject(params);
                useOutData = paramsJson.optBoolean(USE_OUT_DATA_KEY);
                ruleDesc = paramsJson.optString(RULE_DESC_KEY);
            } catch (Exception e) {
                Logger.logError(e.toString());
            }
        }
    }

    public final void bindViews(View v) {
        rootContainer = v.findViewById(R.id.rl_root_container);
        logoView = v.findViewById(R.id.iv_logo);
        titleView = v.findViewById(R.id.tv_buy_free_ad_auth_title);
        descView = v.findViewById(R.id.tv_buy_free_ad_auth_desc);
        ruleTitleView = v.findViewById(R.id.tv_rule_title);
        ruleDescView = v.findViewById(R.id.tv_rule_desc);
        shadowView = v.findViewById(R.id.v_shadow);
        buyButton = v.findViewById(R.id.btn_buy);
        buyDescView = v.findViewById(R.id.tv_buy_desc);
        closeView = v.findViewById(R.id.iv_close);
        titlePrefixView = v.findViewById(R.id.v_rule_title_prefix);
        titlePostfixView = v.findViewById(R.id.v_rule_title_postfix);

        buyButton.setOnClickListener(this);
        closeView.setOnClickListener(this);

        // This branch ignores any remaining time and always shows first-purchase wording.
        if (useOutData) {
            ruleDescView.setText(ruleDesc);
            buyDescView.setText(R.string.novel_buy_free_ad_auth_dialog_btn_desc);
            buyButton.setText(requireContext().getResources().getString(R.string.novel_buy_free_ad_auth_dialog_btn));
        } else {
            // The result of hasFreeAdAuth is kept under the name isExpire; true selects the rebuy
            // wording.
            boolean isExpire = RemainTimeUtils.hasFreeAdAuth();

            if (isExpire) {
                String content = requireContext().getResources().getString(R.string.novel_buy_free_ad_auth_remind_time_prefix_1);
                // Without a record, remainTime stays 0. Zero formats the prefix with an empty
                // string, so the sentence appears with a blank where the time would be.
                int remainTime = 0;
                if (Constants.defaultInstance.authRecord != null) {
                    remainTime = Constants.defaultInstance.authRecord.remainTime;
                }
                content = String.format(content, remainTime != 0 ? RemainTimeUtils.formatRemainTime(remainTime) : "");
                buyDescView.setText(content);
                buyButton.setText(requireContext().getResources()
                        .getString(R.string.novel_buy_free_ad_auth_dialog_btn_rebuy));
            } else {
                buyDescView.setText(R.string.novel_buy_free_ad_auth_dialog_btn_desc);
                buyButton.setText(requireContext().getResources().getString(R.string.novel_buy_free_ad_auth_dialog_btn));
            }

            // A null record shows empty rule text instead of null.
            ruleDescView.setText(Constants.defaultInstance.authRecord != null
                    ? Constants.defaultInstance.authRecord.ruleDesc : "");
        }

        applyNightMode();
    }

    public final void applyNightMode() {
        if (NightModeUtils.isNightMode()) {
            rootContainer.setBackgroundResource(R.drawable.novel_buy_free_ad_auth_dialog_bg_night);
            logoView.setImageResource(R.drawable.novel_buy_free_ad_auth_dialog_logo_night);
            titleView.setTextColor(ColorUtils.getColor(R.color.novel_color_833e1b));
            descView.setTextColor(ColorUtils.getColor(R.color.novel_color_666666));
            ruleTitleView.setTextColor(ColorUtils.getColor(R.color.novel_color_666666));
            ruleDescView.setTextColor(ColorUtils.getColor(R.color.novel_color_666666));
            shadowView.setBackgroundResource(R.drawable.novel_buy_free_ad_auth_dialog_gradient_bottom_night);
            buyButton.setTextColor(ColorUtils.getColor(R.color.novel_color_99ffffff));
            buyButton.setBackgroundResource(R.drawable.novel_buy_free_ad_auth_dialog_gradient_btn_night);
            buyDescView.setTextColor(ColorUtils.getColor(R.color.novel_color_333333));
            closeView.setImageResource(R.drawable.novel_cash_back_close_night);
            titlePrefixView.setBackgroundColor(ColorUtils.getColor(R.color.novel_color_833e1b));
            titlePostfixView.setBackgroundColor(ColorUtils.getColor(R.color.novel_color_833e1b));
        } else {
            rootContainer.setBackgroundResource(R.drawable.novel_buy_free_ad_auth_dialog_bg);
            ImageLoader.getInstance().getPreFetchBitmap("https://static.example/eff3af377963.png",
                    logoView, null);
            titleView.setTextColor(ColorUtils.getColor(R.color.novel_color_ee6420_day));
            descView.setTextColor(ColorUtils.getColor(R.color.novel_color_333333));
            ruleTitleView.setTextColor(ColorUtils.getColor(R.color.novel_color_999999));
            ruleDescView.setTextColor(ColorUtils.getColor(R.color.novel_color_999999));
            shadowView.setBackgroundResource(R.drawable.novel_buy_free_ad_auth_dialog_gradient_bottom);
            buyButton.setTextColor(ColorUtils.getColor(R.color.novel_color_ffffff));
            buyButton.setBackgroundResource(R.drawable.novel_buy_free_ad_auth_dialog_gradient_btn);
            buyDescView.setTextColor(ColorUtils.getColor(R.color.novel_color_999999));
            closeView.setImageResource(R.drawable.novel_cash_back_close);
            titlePrefixView.setBackgroundColor(ColorUtils.getColor(R.color.novel_color_d9a54a));
            titlePostfixView.setBackgroundColor(ColorUtils.getColor(R.color.novel_color_d9a54a));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(ConfigUtils.isPortrait() ?
                R.layout.novel_buy_free_ad_auth_dialog : R.layout.novel_buy_free_ad_auth_dialog_hor, null);

        bindViews(v);

        setCancelable(false);
        return v;
    }

    @Override
    public void onClick(View v) {
        int viewID = v.getId();

        // Empty or null source means the reader page: ReaderBuyTask runs through runTask and
        // "popupyes" is reported. Any other source runs BookshelfBuyTask asynchronously and sends
        // the bookshelf event.
        if (viewID == R.id.btn_buy) {
            dismiss();
            if (authInfo != null) {
                if (TextUtils.isEmpty(authInfo.source)) {
                    TaskDispatcher.instance.runTask(new ReaderBuyTask(authInfo));
                } else {
                    TaskDispatcher.instance.runTaskAsync(new BookshelfBuyTask(authInfo));
                }

                if (TextUtils.isEmpty(authInfo.source)) {
                    StatisticsUtils.reportEvent("click", "readpage", "popupyes");
                } else {
                    NovelRuntime.statEvent("novel", "click", "bookshelf", "noad", "by", null, null, null);
                }
            }
        } else if (viewID == R.id.iv_close) {
            // The bookshelf path sends the same event for close as for buy; only the reader path
            // tells them apart with "popupcancel".
            dismiss();
            if (authInfo != null) {
                if (TextUtils.isEmpty(authInfo.source)) {
                    StatisticsUtils.reportEvent("click", "readpage", "popupcancel");
                } else {
                    NovelRuntime.statEvent("novel", "click", "bookshelf", "noad", "by", null, null, null);
                }
                // Runs after the event is reported, so the report is issued before the activity
                // finishes.
                authInfo.activity.finish();
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Transparent so only the layout's own rounded background is visible.
        dialog.getWindow().setBackgroundDrawable(requireContext().getResources().getDrawable(
                android.R.color.transparent));
        return dialog;
    }

    /**
     * Framework recreation uses this constructor; useOutData stays false, so content comes from
     * the shared auth record.
     */
    public BuyFreeAdAuthFragment() {}
}
