/*
 * Animates the ad card of SpeechVoiceLiveVideoStyle1Activity, driven by a ValueAnimator whose
 * animated value is a float fraction. Each frame interpolates card and text sizes and margins
 * between pairs of dimension resources. It cross-fades the expanded view against the button,
 * header and footer, and rebuilds the card's rounded white background.
 */
package app.voice.ui;

import android.animation.ValueAnimator;
import android.graphics.drawable.GradientDrawable;

import com.xlx.speech.voicereadsdk.R;
import com.xlx.speech.voicereadsdk.ui.activity.SpeechVoiceLiveVideoStyle1Activity;

public class VoiceLiveStyle1AnimListener implements ValueAnimator.AnimatorUpdateListener {
    public final SpeechVoiceLiveVideoStyle1Activity activity;

    public VoiceLiveStyle1AnimListener(SpeechVoiceLiveVideoStyle1Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Float values, or this cast throws ClassCastException.
        float fraction = (float) animation.getAnimatedValue();

        SpeechVoiceLiveVideoStyle1Activity.animateSize(activity, activity.adCardView,
                R.dimen.xlx_voice_dp_120, R.dimen.xlx_voice_dp_355, fraction);
        SpeechVoiceLiveVideoStyle1Activity.animateSize(activity, activity.appIcon,
                R.dimen.xlx_voice_dp_49, R.dimen.xlx_voice_dp_60, fraction);
        SpeechVoiceLiveVideoStyle1Activity.animateMargin(activity, activity.appIcon,
                R.dimen.xlx_voice_dp_14, R.dimen.xlx_voice_dp_16, fraction);
        SpeechVoiceLiveVideoStyle1Activity.animateSize(activity, activity.appName,
                R.dimen.xlx_voice_dp_14, R.dimen.xlx_voice_dp_16, fraction);
        SpeechVoiceLiveVideoStyle1Activity.animateMargin(activity, activity.appDesc,
                R.dimen.xlx_voice_dp_6, R.dimen.xlx_voice_dp_8, fraction);
        SpeechVoiceLiveVideoStyle1Activity.animateSize(activity, activity.appDesc,
                R.dimen.xlx_voice_dp_10, R.dimen.xlx_voice_dp_12, fraction);

        // The expanded view fades in while the other three fade out: at fraction 0.25 it has alpha
        // 0.25 and they have 0.75.
        activity.expandedView.setAlpha(fraction);
        activity.downloadButton.setAlpha(1 - fraction);
        activity.headerView.setAlpha(1 - fraction);
        activity.footerView.setAlpha(1 - fraction);

        // A new drawable is built every frame because the radius changes, so the white fill has to
        // be set on it again each time.
        GradientDrawable cardBackground = new GradientDrawable();
        cardBackground.setColor(0xffffffff);
        float startRadius = activity.getResources().getDimension(R.dimen.xlx_voice_dp_5);
        float endRadius = activity.getResources().getDimension(R.dimen.xlx_voice_dp_10);
        // The radius moves linearly from dp_5 to dp_10; at fraction 0.5 it is dp_5 + (dp_10 −
        // dp_5) × 0.5, the midpoint.
        cardBackground.setCornerRadius(startRadius + (endRadius - startRadius) * fraction);
        activity.adCardView.setBackground(cardBackground);
    }
}
