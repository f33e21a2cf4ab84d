// Stand-in for the voice ad SDK's live-video page (style 1): no video; the ad card expands on click, the comment input switches from the panel to the keyboard; the panel picks an image.
package com.xlx.speech.voicereadsdk.ui.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xlx.speech.common.SpeechViewHolder;
import com.xlx.speech.voicereadsdk.R;

import app.voice.ui.VoiceLiveStyle1AnimListener;
import voice.helper.ImagePicker;

public class SpeechVoiceLiveVideoStyle1Activity extends Activity {
    public View adCardView, appIcon, appName, appDesc, expandedView, downloadButton, headerView, footerView;
    public SpeechViewHolder viewHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xlx_voice_activity_live_video_style1);
        adCardView = findViewById(R.id.xlx_voice_ad_card);
        appIcon = findViewById(R.id.xlx_voice_iv_ad_icon);
        appName = findViewById(R.id.xlx_voice_tv_ad_name);
        appDesc = findViewById(R.id.xlx_voice_tv_ad_desc);
        expandedView = findViewById(R.id.xlx_voice_expanded);
        downloadButton = findViewById(R.id.xlx_voice_tv_download);
        headerView = findViewById(R.id.xlx_voice_header);
        footerView = findViewById(R.id.xlx_voice_footer);
        viewHolder = new SpeechViewHolder(findViewById(R.id.xlx_voice_content), findViewById(R.id.xlx_voice_input), findViewById(R.id.xlx_voice_panel));
        viewHolder.panelView.setOnClickListener(v -> ImagePicker.pickImage(this));
        adCardView.setOnClickListener(v -> {
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(300);
            animator.addUpdateListener(new VoiceLiveStyle1AnimListener(this));
            animator.start();
        });
    }

    static float between(Activity a, int fromRes, int toRes, float fraction) {
        float from = a.getResources().getDimension(fromRes);
        return from + (a.getResources().getDimension(toRes) - from) * fraction;
    }

    public static void animateSize(SpeechVoiceLiveVideoStyle1Activity a, View v, int fromRes, int toRes, float fraction) {
        float size = between(a, fromRes, toRes, fraction);
        if (v instanceof TextView) {
            ((TextView) v).setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            return;
        }
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        lp.height = (int) size;
        if (v instanceof ImageView) lp.width = (int) size;
        v.setLayoutParams(lp);
    }

    public static void animateMargin(SpeechVoiceLiveVideoStyle1Activity a, View v, int fromRes, int toRes, float fraction) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        lp.topMargin = (int) between(a, fromRes, toRes, fraction);
        v.setLayoutParams(lp);
    }
}
