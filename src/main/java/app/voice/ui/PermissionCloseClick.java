/*
 * On a debounced close click on the app-permission page, starts the ad's download through the
 * AdPageController for its ad id, log id and package name, then closes the page.
 */
package app.voice.ui;

import android.view.View;

import com.xlx.speech.download.AdPageController;
import com.xlx.speech.voicereadsdk.ui.activity.SpeechVoiceAppPermissionActivity;

import voice.helper.DebouncedClickListener;

public class PermissionCloseClick extends DebouncedClickListener {
    public final SpeechVoiceAppPermissionActivity activity;

    public PermissionCloseClick(SpeechVoiceAppPermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSingleClick(View v) {
        // The download is requested before finish, while the activity's adDetail is still in use,
        // so closing this page does not skip the download.
        AdPageController.obtain(activity,
                activity.adDetail.adId,
                activity.adDetail.logId,
                activity.adDetail.packageName).download(activity.adDetail, false);
        activity.finish();
    }
}
