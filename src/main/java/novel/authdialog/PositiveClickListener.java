/*
 * Handles a NovelAlertDialog's positive button. The dialog's positiveListener, read at click time,
 * gets BUTTON_POSITIVE if it is set, and the dialog is dismissed either way.
 */
package novel.authdialog;

import android.content.DialogInterface;
import android.view.View;

public class PositiveClickListener implements View.OnClickListener {
    public final NovelAlertDialog dialog;

    public PositiveClickListener(NovelAlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.positiveListener != null) {
            dialog.positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        }
        dialog.dismiss();
    }
}
