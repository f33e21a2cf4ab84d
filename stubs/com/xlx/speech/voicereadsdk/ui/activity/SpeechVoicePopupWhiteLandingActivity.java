// Stand-in for the voice ad SDK's white popup landing page: asks the ad server for the end page unless the intent carries one; the name scrolls, the app name is coloured in the introduction.
package com.xlx.speech.voicereadsdk.ui.activity;

import android.os.Bundle;

import com.xlx.speech.voicereadsdk.R;

import api.AdApi;
import app.voice.ui.OverPageDataCallback;
import app.voice.ui.VoiceDownloadPage;
import voice.helper.TextViewHelper;

public class SpeechVoicePopupWhiteLandingActivity extends VoiceDownloadPage {
    @Override
    protected int layoutId() {
        return R.layout.xlx_voice_activity_popup_white_landing;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (overPageResult != null) showOverPage();
        else AdApi.requestOverPage(adDetail.logId, new OverPageDataCallback(this));
    }

    public void showOverPage() {
        onOverPageLoaded(overPageResult);
        TextViewHelper.enableMarquee(appName);
        TextViewHelper.setHighlightedText(appDesc, overPageResult.getAdIntroduce(), overPageResult.getAppName(), "#FF7043");
    }
}
