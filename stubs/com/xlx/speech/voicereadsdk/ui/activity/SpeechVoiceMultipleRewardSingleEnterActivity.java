// Stand-in for the voice ad SDK's multiple-reward ask page: its enter button opens the single-reward page and counts down to the offer's expiry time.
package com.xlx.speech.voicereadsdk.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.xlx.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

import java.io.Serializable;

import app.voice.ui.MultipleRewardEnterClick;
import voice.helper.PeriodicRunner;

public class SpeechVoiceMultipleRewardSingleEnterActivity extends Activity {
    public SingleAdDetailResult adData;
    public Serializable advertPageInfo;
    public long expandExpiredTime;
    public final PeriodicRunner countdown = new PeriodicRunner();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adData = (SingleAdDetailResult) getIntent().getSerializableExtra("data");
        advertPageInfo = getIntent().getSerializableExtra("EXTRA_ADVERT_PAGE_INFO");
        expandExpiredTime = getIntent().getLongExtra("extra_expand_expired_time", 0);
        Button enter = new Button(this);
        enter.setText("Enter");
        enter.setOnClickListener(new MultipleRewardEnterClick(this));
        setContentView(enter);
        countdown.task = () -> enter.setText("Enter (" + Math.max(0, expandExpiredTime - System.currentTimeMillis()) / 1000 + "s)");
        countdown.schedule(1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        countdown.cancel();
        countdown.executor.shutdown();
    }
}
