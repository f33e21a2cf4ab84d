// Stand-in for the voice ad SDK's native app-info page (style 2): shows the advertised package.
package com.xlx.speech.voicereadsdk.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.xlx.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

public class SpeechVoiceAppInfoStyle2Activity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(((SingleAdDetailResult) getIntent().getSerializableExtra("data")).packageName);
        setContentView(text);
    }
}
