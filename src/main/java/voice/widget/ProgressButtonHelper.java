/*
 * Overlays a horizontally clipped fill on a TextView's background to show percent progress, reuses
 * that overlay on later calls, and restores the bare background when done.
 */
package voice.widget;

import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.widget.TextView;

import com.xlx.speech.voicereadsdk.R;

// Download progress drawn as a fill over the button's own background.
public class ProgressButtonHelper {
    static LayerDrawable layers(TextView v) {
        Drawable bg = v.getBackground();
        // Only a layer stack carrying the progress id counts, so a background that merely is a
        // LayerDrawable gets wrapped rather than reused.
        return bg instanceof LayerDrawable && ((LayerDrawable) bg).findDrawableByLayerId(R.id.xlx_voice_progress) != null ? (LayerDrawable) bg : null;
    }

    public static void showProgress(TextView v, int percent) {
        LayerDrawable ld = layers(v);
        if (ld == null) {
            Drawable bg = v.getBackground();
            ld = new LayerDrawable(new Drawable[]{bg != null ? bg : new ColorDrawable(0), new ClipDrawable(new ColorDrawable(0x66000000), Gravity.START, ClipDrawable.HORIZONTAL)});
            ld.setId(1, R.id.xlx_voice_progress);
            v.setBackground(ld);
        }
        // ClipDrawable levels run 0 to 10000, so 45 percent gives level 4500 and a fill clipped to
        // 45% of the width from the start edge.
        ld.findDrawableByLayerId(R.id.xlx_voice_progress).setLevel(percent * 100);
    }

    public static void resetProgress(TextView v) {
        LayerDrawable ld = layers(v);
        // Layer 0 is the original background, or a transparent ColorDrawable if there was none.
        if (ld != null) v.setBackground(ld.getDrawable(0));
    }
}
