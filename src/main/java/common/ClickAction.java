/*
 * Receives the dialog and the pressed button's which value, with the same signature as
 * DialogInterface.OnClickListener.
 */
package common;

import android.content.DialogInterface;

/** A dialog button's action. */
public interface ClickAction {
    void onClick(DialogInterface dialog, int which);
}
