/*
 * Receives a bitmap load's outcome: the bitmap, or a failure without a reason.
 */
package image.bitmap;

import android.graphics.Bitmap;

public interface BitmapLoadCallback {
    void onSuccess(Bitmap bitmap);

    void onFailure();
}
