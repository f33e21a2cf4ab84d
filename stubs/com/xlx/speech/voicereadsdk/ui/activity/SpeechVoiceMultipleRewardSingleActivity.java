// Stand-in for the voice ad SDK's single-reward page (no ad to play): counts 3 s of reading down, then verifies the reading reward.
package com.xlx.speech.voicereadsdk.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.xlx.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

import voice.helper.DebounceHandler;
import voice.helper.RewardVerifier;

public class SpeechVoiceMultipleRewardSingleActivity extends Activity {
    public final DebounceHandler countdown = new DebounceHandler(1000);
    public int secondsLeft = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SingleAdDetailResult ad = (SingleAdDetailResult) getIntent().getSerializableExtra("data");
        TextView text = new TextView(this);
        setContentView(text);
        countdown.postThrottled(() -> {
            text.setText(--secondsLeft + "s");
            if (secondsLeft > 0) return;
            countdown.cancelPending();
            RewardVerifier.grantRewardOnce(ad.tagId, ad.adId, ad.rewardAmount, true);
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        countdown.cancelPending();
    }
}
