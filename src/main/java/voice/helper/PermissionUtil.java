/*
 * Reports whether the context held by the SDK's ad manager has the given permission granted; any
 * other result from the check gives false.
 */
package voice.helper;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.xlx.speech.voicereadsdk.entrance.SpeechVoiceSdk;

public class PermissionUtil {

    /**
     * 检查是否拥有指定权限
     */
    public static boolean hasPermission(@NonNull String permission) {
        return ContextCompat.checkSelfPermission(SpeechVoiceSdk.getAdManger().getContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }
}
