/*
 * Handles WebView callbacks for SpeechWebLocationActivity. It answers JavaScript alerts without
 * showing a dialog and copies non-empty page titles into the activity's title bar. Page permission
 * requests are granted only for audio capture.
 */
package app.voice.ui;

import android.text.TextUtils;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.xlx.speech.voicereadsdk.ui.activity.SpeechWebLocationActivity;

public class LocationWebChromeClient extends WebChromeClient {
    public final SpeechWebLocationActivity activity;

    public LocationWebChromeClient(SpeechWebLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // Confirming the alert and returning true tells the WebView the alert is handled, so no
        // dialog is shown and the page script carries on at once.
        result.confirm();
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (!TextUtils.isEmpty(title)) {
            activity.titleBar.setTitle(title);
        }
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        // If audio capture is anywhere in the list, only that resource is granted, even when the
        // page asks for more; if it is absent, the whole request is denied.
        for (String resource : request.getResources()) {
            if (TextUtils.equals(resource, PermissionRequest.RESOURCE_AUDIO_CAPTURE)) {
                request.grant(new String[]{PermissionRequest.RESOURCE_AUDIO_CAPTURE});
                return;
            }
        }
        request.deny();
    }
}
