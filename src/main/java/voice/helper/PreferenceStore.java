/*
 * Opens the private "xlx_voice_sdk" preferences through the context held by the SDK's ad manager,
 * looked up again on every call.
 */
package voice.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.xlx.speech.voicereadsdk.entrance.SpeechVoiceSdk;

// The voice SDK's own preferences file, opened from the SDK's context.
public class PreferenceStore {
    public static SharedPreferences getPreferences() {
        return SpeechVoiceSdk.getAdManger().getContext().getSharedPreferences("xlx_voice_sdk", Context.MODE_PRIVATE);
    }
}
