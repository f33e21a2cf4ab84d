/*
 * Handles a debounced click on the multiple-reward enter page. It logs an analytics event, then
 * replaces the enter activity with SpeechVoiceMultipleRewardSingleActivity, passing along its ad
 * data, page info and expiry time.
 */
package app.voice.ui;

import android.content.Intent;
import android.view.View;

import com.xlx.speech.voicereadsdk.ui.activity.SpeechVoiceMultipleRewardSingleActivity;
import com.xlx.speech.voicereadsdk.ui.activity.SpeechVoiceMultipleRewardSingleEnterActivity;

import voice.helper.DebouncedClickListener;
import tracking.Analytics;

public class MultipleRewardEnterClick extends DebouncedClickListener {
    public final SpeechVoiceMultipleRewardSingleEnterActivity activity;

    public MultipleRewardEnterClick(SpeechVoiceMultipleRewardSingleEnterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        Analytics.track("experience_ask_page_click");
        Intent intent = new Intent(activity, SpeechVoiceMultipleRewardSingleActivity.class);
        intent.putExtra("data", activity.adData);
        intent.putExtra("EXTRA_ADVERT_PAGE_INFO", activity.advertPageInfo);
        intent.putExtra("EXTRA_FROM_ENTER", true);
        intent.putExtra("extra_expand_expired_time", activity.expandExpiredTime);
        // The next page is started before this one finishes, and finishing removes the enter page,
        // so pressing back does not return to it.
        activity.startActivity(intent);
        activity.finish();
    }
}
