/*
 * Runnable that installs an AdPageData on the owner's banner controller, rebuilds the controller's
 * style from that data and its primary and secondary colors, and stores the data in AdPageRegistry
 * under the controller's page id. When the controller is active, that page id also becomes the
 * registry's current page. The refresh runs last so it sees the new data and style.
 */
package reader.ad;

import android.text.TextUtils;

import app.novel.ui.Logger;
import java.util.concurrent.ConcurrentHashMap;
import reader.data.AdPageData;
import common.ColorUtils;

/**
 * Applies ad data and its style to the banner controller, registers the data
 * under the controller's page id and refreshes the controller.
 */
public class BannerLoadTask implements Runnable {
    public final PayPreviewPanel owner;
    public final AdPageData task;

    public BannerLoadTask(PayPreviewPanel owner, AdPageData task) {
        this.owner = owner;
        this.task = task;
    }

    @Override
    public void run() {
        ReaderBannerController.setAdData(this.owner.controller, this.task);
        ReaderBannerController controller = this.owner.controller;
        // With no colors set, both color arguments are null and buildStyle works from the ad data
        // alone.
        ReaderBannerController.setStyle(controller, ColorUtils.buildStyle(ReaderBannerController.getAdData(controller),
                ReaderBannerController.getColors(this.owner.controller) != null ? ReaderBannerController.getColors(this.owner.controller).primary : null,
                ReaderBannerController.getColors(this.owner.controller) != null ? ReaderBannerController.getColors(this.owner.controller).secondary : null));
        // An empty or null page id skips registration and the current-page update, but the refresh
        // below still runs.
        if (!TextUtils.isEmpty(ReaderBannerController.getPageId(this.owner.controller))) {
            AdPageRegistry registry = AdPageRegistry.getInstance();
            String pageId = ReaderBannerController.getPageId(this.owner.controller);
            AdPageData pageData = ReaderBannerController.getAdData(this.owner.controller);
            ConcurrentHashMap<String, AdPageData> tasks = registry.tasks;
            if (tasks != null) {
                tasks.put(pageId, pageData);
            }
            if (ReaderBannerController.isActive(this.owner.controller)) {
                AdPageRegistry current = AdPageRegistry.getInstance();
                String currentPageId = ReaderBannerController.getPageId(this.owner.controller);
                // Mirrors AdPageRegistry.setCurPageId, including its debug log.
                current.curPageId = currentPageId;
                Logger.debug("bannerals", "setCurPageId = " + currentPageId);
            }
        }
        ReaderBannerController.refresh(this.owner.controller);
    }
}
