/*
 * Handles a NovelAlertDialog's neutral button. The dialog's neutralListener, read at click time,
 * gets BUTTON_NEUTRAL if it is set, and the dialog is dismissed either way.
 */
package novel.authdialog;

import android.content.DialogInterface;
import android.view.View;

public class NeutralClickListener implements View.OnClickListener {
    public final NovelAlertDialog dialog;

    public NeutralClickListener(NovelAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.neutralListener != null) {
            dialog.neutralListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
        }
        dialog.dismiss();
    }
}
