/*
 * Opens the system gallery picker for an image, asking for external storage write permission first
 * if it is missing. Without the permission, the permission request is stored in the
 * DialogActionHandler singleton and a PermissionDialog is shown; the picker does not open during
 * that call. Request code 1 is used both for the permission request and for the pick.
 */
package voice.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import com.xlx.speech.dialog.PermissionDialog;

public class ImagePicker {


    public static void pickImage(Activity activity) {
        if (!PermissionUtil.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Only the permission request is deferred. The pick itself is not retried by this code
            // after the permission is granted.
            DialogActionHandler.DialogActionHandlerHolder.instance.pending = () -> activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            PermissionDialog.create(activity).show();
            return;
        }

        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, 1);
    }

}
