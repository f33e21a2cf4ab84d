// Stand-in for the voice ad SDK's permission-explanation dialog; its action goes to PermissionDialogCallback.
package com.xlx.speech.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.xlx.speech.landing.BaseLandingActivity;

import app.voice.ui.PermissionDialogCallback;

public class PermissionDialog extends AlertDialog {
    public OnActionListener listener;

    public interface OnActionListener {
        void onAction(PermissionDialog dialog);
    }

    PermissionDialog(Activity activity) {
        super(activity);
        setMessage("This needs a permission.");
        setButton(BUTTON_POSITIVE, "OK", (d, w) -> {
            if (listener != null) listener.onAction(this);
            else dismiss();
        });
    }

    public static PermissionDialog create(Activity activity) {
        PermissionDialog d = new PermissionDialog(activity);
        d.listener = new PermissionDialogCallback(activity instanceof BaseLandingActivity ? (BaseLandingActivity) activity : null, d);
        return d;
    }
}
