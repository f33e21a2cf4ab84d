/*
 * Shows a centered long toast using the SDK context and reuses one static Toast. showToast turns
 * VoiceConfig into a flag, and showToastOrSkip returns early on that flag or on an empty message.
 */
package voice.helper;

import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.xlx.speech.voicereadsdk.bean.VoiceConfig;
import com.xlx.speech.voicereadsdk.entrance.SpeechVoiceSdk;

public class ToastUtil {
    public static Toast toast = null;

    public static void showToast(final CharSequence msg) {
        // The flag is passed as skip, so a toast appears only when a config exists and
        // isShowToast() returns true. With no config nothing is shown.
        boolean showToast = true;
        VoiceConfig config = SpeechVoiceSdk.getAdManger().getVoiceConfig();
        if (config != null && config.isShowToast()) {
            showToast = false;
        }

        showToastOrSkip(msg, showToast);
    }

    public static void showToastOrSkip(final CharSequence msg, boolean skip) {
        if (skip || TextUtils.isEmpty(msg)) {
            return;
        }

        if (toast != null) {
            // Below Android 8.1 the existing toast gets new text in place. From 8.1 on, the old
            // toast is cancelled and a new one is built.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
                toast.setText(msg);
            } else {
                toast.cancel();
                toast = Toast.makeText(SpeechVoiceSdk.getAdManger().getContext(), msg, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
            }
        } else {
            toast = Toast.makeText(SpeechVoiceSdk.getAdManger().getContext(), msg, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}
