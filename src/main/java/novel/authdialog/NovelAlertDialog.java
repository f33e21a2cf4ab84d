/*
 * Builds a themed alert dialog with up to three buttons from values passed to its constructor. The
 * constructor stores texts, colors and listeners and sets the layout. show() then binds the texts,
 * hides empty buttons together with their dividers, and attaches click listeners. It also sets the
 * window width from the screen width and applies colors and drawables before showing. dismiss logs
 * exceptions instead of throwing them.
 */
package novel.authdialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.searchbox.novel.common.ui.bdview.customs.dialog.BaseDialog;
import com.example.novelaarmerge.R;

import app.novel.ui.Logger;

import common.ClickAction;

import resource.ScreenUtils;

import app.AppContext;

/**
 * The fields are read when show() runs, so changes made before show() take effect.
 */
public final class NovelAlertDialog extends BaseDialog {
    public String title;
    public String message;
    public String positiveText;
    public int positiveColor;
    public String neutralText;
    public int neutralColor;
    public String negativeText;
    public int negativeColor;
    public ClickAction positiveListener;
    public ClickAction neutralListener;
    public ClickAction negativeListener;

    public NovelAlertDialog(Context context, String title, String message, String positiveText, int positiveColor,
                            String neutralText, int neutralColor, String negativeText, int negativeColor,
                            ClickAction positiveListener, ClickAction neutralListener, ClickAction negativeListener) {
        // Uses the platform Material dialog theme without an action bar.
        super(context, android.R.style.Theme_Material_Dialog_NoActionBar);
        this.title = title;
        this.message = message;
        this.positiveText = positiveText;
        this.positiveColor = positiveColor;
        this.neutralText = neutralText;
        this.neutralColor = neutralColor;
        this.negativeText = negativeText;
        this.negativeColor = negativeColor;
        this.positiveListener = positiveListener;
        this.neutralListener = neutralListener;
        this.negativeListener = negativeListener;

        // The content is set here so findViewById works later in show() and applyTheme.
        setContentView(R.layout.novel_alert_dialog);
        setCanceledOnTouchOutside(true);
    }

    @SuppressLint("PrivateResource")
    public final void applyTheme() {
        Resources resource = AppContext.getContext().getResources();
        Drawable rootDrawable;
        int titleColor;
        int defaultNegativeColor;
        int defaultPositiveColor;
        int messageColor;
        int dividerColor;
        Drawable negativeDrawable;
        Drawable positiveDrawable;
        rootDrawable = resource.getDrawable(R.drawable.novel_styles_dialog_bg_white);
        titleColor = resource.getColor(R.color.dialog_title_text_color);
        defaultNegativeColor = resource.getColor(R.color.dialog_btn_text_color);
        defaultPositiveColor = resource.getColor(R.color.novel_color_EE6420_download);
        messageColor = resource.getColor(R.color.box_dialog_message_text_color);
        dividerColor = resource.getColor(R.color.novel_dialog_gray);
        positiveDrawable = resource.getDrawable(R.drawable.novel_styles_alertdialog_button_day_bg_right_selector);
        negativeDrawable = resource.getDrawable(R.drawable.novel_styles_alertdialog_button_day_bg_left_selector);

        findViewById(R.id.dialog_root).setBackground(rootDrawable);
        ((TextView) findViewById(R.id.dialog_title)).setTextColor(titleColor);
        ((TextView) findViewById(R.id.dialog_message)).setTextColor(messageColor);
        // A button color of -1 falls back to the default color
        ((TextView) findViewById(R.id.positive_button)).setTextColor(positiveColor == -1 ? defaultPositiveColor : positiveColor);
        ((TextView) findViewById(R.id.neutral_button)).setTextColor(neutralColor == -1 ? defaultPositiveColor : neutralColor);
        ((TextView) findViewById(R.id.negative_button)).setTextColor(negativeColor == -1 ? defaultNegativeColor : negativeColor);

        ((TextView) findViewById(R.id.positive_button)).setBackground(positiveDrawable);
        ((TextView) findViewById(R.id.negative_button)).setBackground(negativeDrawable);

        // divider2 is only colored here; show() never changes its visibility.
        findViewById(R.id.divider2).setBackgroundColor(dividerColor);
        findViewById(R.id.divider3).setBackgroundColor(dividerColor);
        findViewById(R.id.divider4).setBackgroundColor(dividerColor);
    }

    // Hides the view when there is no text to show
    public final void bindText(TextView textView, String text) {
        // Null and empty strings are treated the same.
        if (text == null || text.length() == 0) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    @Override
    public void show() {
        TextView titleView = findViewById(R.id.dialog_title);
        TextView messageView = findViewById(R.id.dialog_message);
        TextView positiveView = findViewById(R.id.positive_button);
        TextView neutralView = findViewById(R.id.neutral_button);
        TextView negativeView = findViewById(R.id.negative_button);

        // Title and message are always set, even when null, and are never hidden, unlike the
        // buttons.
        titleView.setText(title);
        messageView.setText(message);
        bindText(positiveView, positiveText);
        // Each divider copies the visibility of the button before it, so this must follow
        // bindText. For example, with only negativeText set, the positive and neutral buttons and
        // divider3 and divider4 are all GONE.
        findViewById(R.id.divider3).setVisibility(positiveView.getVisibility());
        bindText(neutralView, neutralText);
        findViewById(R.id.divider4).setVisibility(neutralView.getVisibility());
        bindText(negativeView, negativeText);

        positiveView.setOnClickListener(new PositiveClickListener(this));
        neutralView.setOnClickListener(new NeutralClickListener(this));
        negativeView.setOnClickListener(new NegativeClickListener(this));

        Resources res = getContext().getResources();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // For example, a 1080px screen with 36dp equal to 108px gives 1080 - 216 = 864px, leaving
        // 36dp on each side.
        lp.width = ScreenUtils.getScreenWidth() - res.getDimensionPixelSize(R.dimen.novel_dimens_36dp) * 2;
        getWindow().setAttributes(lp);

        // Theme and size are applied before super.show(), so the dialog first appears already
        // styled.
        applyTheme();
        super.show();
    }
}
