// Stand-in for the voice ad SDK's app-permission page: its close button continues the download.
package com.xlx.speech.voicereadsdk.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;

import com.xlx.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

import app.voice.ui.PermissionCloseClick;

public class SpeechVoiceAppPermissionActivity extends Activity {
    public SingleAdDetailResult adDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adDetail = (SingleAdDetailResult) getIntent().getSerializableExtra("data");
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(new PermissionCloseClick(this));
        setContentView(close);
    }
}
