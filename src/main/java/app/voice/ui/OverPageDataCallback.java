/*
 * Receives the over-page response for SpeechVoicePopupWhiteLandingActivity, keeps it on the
 * activity and in the activity's intent, then has the activity show it.
 */
package app.voice.ui;

import com.xlx.speech.voicereadsdk.bean.resp.OverPageResult;
import com.xlx.speech.voicereadsdk.ui.activity.SpeechVoicePopupWhiteLandingActivity;

import voice.net.ApiCallback;

public class OverPageDataCallback extends ApiCallback {
    public final SpeechVoicePopupWhiteLandingActivity activity;

    public OverPageDataCallback(SpeechVoicePopupWhiteLandingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data) {
        // The cast assumes the call delivers an OverPageResult; any other type throws
        // ClassCastException.
        OverPageResult result = (OverPageResult) data;
        activity.overPageResult = result;
        // Also put in the intent so code reading "over_page_data" from it sees the same result.
        activity.getIntent().putExtra("over_page_data", result);
        activity.showOverPage();
    }
}
