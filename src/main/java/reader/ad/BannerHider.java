package reader.ad;

import android.view.View;

/**
 * Hides the controller's banner view while the controller is active.
 */
public class BannerHider implements Runnable {
    public final PayPreviewPanel owner;

    public BannerHider(PayPreviewPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ReaderBannerController controller = this.owner.controller;
        // The banner stays visible if its view is null or the controller is inactive.
        if (controller.bannerView != null && ReaderBannerController.isActive(controller)) {
            this.owner.controller.bannerView.setVisibility(View.GONE);
        }
    }
}
