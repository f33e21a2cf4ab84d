/*
 * Dialog listener set by AddToShelfAction; when run, it asks PayPreviewManager to refresh the
 * shelf through the chain's preview manager.
 */
package ui;

import com.baidu.searchbox.discovery.novel.view.pay.PayPreviewManager;

import co.Callback;

public class ShelfCallback implements Callback {
    public final AddToShelfAction action;

    public ShelfCallback(AddToShelfAction action) {
        this.action = action;
    }

    @Override
    public void run() {
        PayPreviewManager.refreshShelf(this.action.previewController.manager);
    }
}
