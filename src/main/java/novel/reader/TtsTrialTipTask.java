/*
 * Shows the multi-role TTS trial tip dialog, choosing the message text by mode.
 */
package novel.reader;

import android.content.Context;

import com.baidu.searchbox.story.NovelCoreReaderManagerCallbackImpl;
import com.example.novelaarmerge.R;

import dialog.DialogManager;
import app.AppContext;
import tts.TtsConstants;

public class TtsTrialTipTask implements Runnable {
    public final int mode;

    public TtsTrialTipTask(NovelCoreReaderManagerCallbackImpl readerCallback, int mode) {
        this.mode = mode;
    }

    @Override
    public void run() {
        boolean withAds;
        // Mode 1 picks the message variant with ads and mode 2 the one without; any other mode
        // shows nothing.
        switch (mode) {
            case 1:
                withAds = true;
                break;
            case 2:
                withAds = false;
                break;
            default:
                return;
        }
        Context context = AppContext.getContext();
        int base = withAds ? R.string.novel_global_tts_multi_roles_trail_dialog_message_ad : R.string.novel_global_tts_multi_roles_trail_dialog_message;
        String message = context.getString(base);
        // The text is resolved from the application context and shown by DialogManager under
        // TtsConstants.SOURCE.
        DialogManager.getInstance().show(TtsConstants.SOURCE, message);
    }
}
