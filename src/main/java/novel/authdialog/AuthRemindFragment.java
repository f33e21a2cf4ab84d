/*
 * Shows a non-cancelable dialog that reminds the user about ad-free authorization and offers a buy
 * or rebuy button. The string constructor reads the rule text and remaining time from a JSON
 * string. onCreateView then inflates a portrait or landscape layout and hands it to bindViews,
 * which finds the views, wires the two clicks and picks wording from remainTime before calling
 * applyNightMode. onClick dismisses the dialog and, only when authInfo has been set, either starts
 * the purchase or finishes the host activity. onCreateDialog removes the title bar and clears the
 * window background so the layout's own background shows.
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

import fragment.NovelDialogFragment;

import org.json.JSONObject;

import novel.reader.ConfigUtils;

import purchase.AuthRemindInfo;

import common.ColorUtils;

import image.ImageLoader;

import theme.NightModeUtils;

import auth.RemainTimeUtils;

public class AuthRemindFragment extends NovelDialogFragment implements View.OnClickListener {
    /**
     * Keys read from the JSON string passed to the constructor.
     */
    public static String RULE_DESC_KEY = "AUTH_JSON_RULE_DESC";
    public static String REMAIN_TIME_KEY = "AUTH_JSON_REMAIN_TIME";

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
     * Not assigned in this class; the caller must set it before a click, otherwise both buttons
     * only dismiss the dialog.
     */
    public AuthRemindInfo authInfo;
    public String ruleDesc;
    /**
     * Stays 0 when params are empty, the key is missing or parsing fails; any positive value
     * switches the dialog to rebuy wording.
     */
    public int remainTime;

    @SuppressLint("ValidFragment")
    public AuthRemindFragment(String params) {
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject paramsJson = new JSONObject(params);
                ruleDesc = paramsJson.optString(RULE_DESC_KEY);
                remainTime = paramsJson.optInt(REMAIN_TIME_KEY);
            } catch (Exception e) {
                Logger.logError(e.toString());
            }
        }
    }

    /** Used by Android when recreating the fragment; the params-derived fields keep their defaults. */
    public AuthRemindFragment() {}

    /**
     * Needs the fragment attached, because it reads resources. Both layouts must contain every id
     * looked up here.
     */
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

        // For example, remainTime 3600 fills the prefix format string with
        // RemainTimeUtils.formatRemainTime(3600) and labels the button as rebuy. Zero or a
        // negative value shows the generic description and the plain buy label.
        if (remainTime > 0) {
            String content = getResources().getString(R.string.novel_buy_free_ad_auth_remind_time_prefix_1);
            content = String.format(content, RemainTimeUtils.formatRemainTime(remainTime));
            buyDescView.setText(content);
            buyButton.setText(getResources().getString(R.string.novel_buy_free_ad_auth_dialog_btn_rebuy));
        } else {
            buyDescView.setText(R.string.novel_buy_free_ad_auth_dialog_btn_desc);
            buyButton.setText(getResources().getString(R.string.novel_buy_free_ad_auth_dialog_btn));
        }

        // ruleDesc is null when constructed without params; TextView then shows empty text.
        ruleDescView.setText(ruleDesc);

        // Runs last because it colors the fields assigned above.
        applyNightMode();
    }

    /**
     * Both branches style the same twelve views, so every view gets a consistent look. In day mode
     * the logo is loaded through ImageLoader rather than from a local drawable.
     */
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
        // The layout is picked by orientation at creation time only. With a null parent, the
        // root's layout params are not resolved against a container.
        View v = inflater.inflate(ConfigUtils.isPortrait() ?
                R.layout.novel_buy_free_ad_auth_dialog : R.layout.novel_buy_free_ad_auth_dialog_hor, null);

        bindViews(v);

        // Back presses and outside taps cannot close the dialog, so only the two buttons in
        // onClick dismiss it.
        setCancelable(false);
        return v;
    }

    @Override
    public void onClick(View v) {
        int viewID = v.getId();

        // The dialog is dismissed before the action, so the purchase flow or the activity finish
        // starts with the dialog already closed.
        if (viewID == R.id.btn_buy) {
            dismiss();
            if (authInfo != null) {
                authInfo.startBuy();
            }
        } else if (viewID == R.id.iv_close) {
            dismiss();
            if (authInfo != null) {
                authInfo.activity.finish();
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Must be requested on the fresh dialog before any content view is set, or Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Transparent so the rounded root drawable set in applyNightMode is the only visible
        // background.
        dialog.getWindow().setBackgroundDrawable(requireContext().getResources().getDrawable(
                android.R.color.transparent));
        return dialog;
    }
}
