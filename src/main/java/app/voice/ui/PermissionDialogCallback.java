/*
 * Dismisses a PermissionDialog when its action fires, then passes control to the shared
 * DialogActionHandler instance.
 */
package app.voice.ui;

import com.xlx.speech.dialog.PermissionDialog;
import com.xlx.speech.landing.BaseLandingActivity;

import voice.helper.DialogActionHandler;

public class PermissionDialogCallback implements PermissionDialog.OnActionListener {
    public final PermissionDialog dialog;

    public PermissionDialogCallback(BaseLandingActivity landingActivity, PermissionDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAction(PermissionDialog dialog) {
        // Dismisses the dialog stored at construction rather than the onAction argument, then runs
        // the shared handler.
        this.dialog.dismiss();

        DialogActionHandler.DialogActionHandlerHolder.instance.handle();
    }
}
