/*
 * Handles a NovelAlertDialog's negative button. The dialog's negativeListener, read at click time,
 * gets BUTTON_NEGATIVE if it is set, and the dialog is dismissed either way.
 */
package novel.authdialog;

import android.content.DialogInterface;
import android.view.View;

public class NegativeClickListener implements View.OnClickListener {
    public final NovelAlertDialog dialog;

    public NegativeClickListener(NovelAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.negativeListener != null) {
            dialog.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
        }
        dialog.dismiss();
    }
}
