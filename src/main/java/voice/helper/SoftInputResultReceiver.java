/*
 * Handles the result of a soft-input request on the given handler. When the keyboard reports it
 * was already hidden or has just been hidden, it toggles the keyboard so it shows again.
 */
package voice.helper;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.inputmethod.InputMethodManager;

public class SoftInputResultReceiver extends ResultReceiver {
    public final Context context;

    public SoftInputResultReceiver(Handler handler, Context context) {
        super(handler);
        this.context = context;
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // 软键盘被隐藏时重新切换
        if (resultCode == InputMethodManager.RESULT_UNCHANGED_HIDDEN ||
                resultCode == InputMethodManager.RESULT_HIDDEN) {
            // The input method manager is looked up on each result, and a null manager skips the
            // toggle.
            InputMethodManager imm = (InputMethodManager)
                    context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.toggleSoftInput(0, 0); // 切换软键盘
            }
        }
    }
}
