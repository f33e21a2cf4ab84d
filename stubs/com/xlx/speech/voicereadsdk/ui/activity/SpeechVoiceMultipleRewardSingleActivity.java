// Stand-in for the voice ad SDK's single-reward page (no ad to play).
package com.xlx.speech.voicereadsdk.ui.activity;

import android.app.Activity;

public class SpeechVoiceMultipleRewardSingleActivity extends Activity {
}
