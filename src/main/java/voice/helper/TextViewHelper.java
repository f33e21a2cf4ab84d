/*
 * TextView helpers: one turns on an endless single-line marquee, the other colors the first
 * occurrence of a hint inside the text.
 */
package voice.helper;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class TextViewHelper {

    public static void enableMarquee(TextView textView) {
        // The marquee only scrolls while the view is selected, so setSelected(true) at the end
        // starts it without user focus. A repeat limit of -1 means it scrolls forever.
        textView.setFocusable(true);
        textView.setFocusableInTouchMode(true);
        textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textView.setMarqueeRepeatLimit(-1);
        textView.setSingleLine(true);
        textView.setSelected(true);
    }

    public static void setHighlightedText(TextView textView, String text, String hint, String color) {
        // An empty or null hint skips the span and sets plain text.
        if (!TextUtils.isEmpty(hint)) {
            try {
                SpannableStringBuilder tvSp = new SpannableStringBuilder();
                tvSp.append(text);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor(color));
                // Only the first occurrence is colored. Example: text "Get 5 coins" with hint "5"
                // colors indices 4 to 5. A missing hint (index -1) or an unparsable color throws,
                // and the catch falls back to plain text.
                int index = text.indexOf(hint);
                tvSp.setSpan(foregroundColorSpan, index, index + hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(tvSp);
                return;
            } catch (Throwable ignored) {
            }
        }
        textView.setText(text);
    }
}
