/*
 * Lazily created singleton that maps page ids to their ad data in a concurrent map and records the
 * current page id.
 */
package reader.ad;

import java.util.concurrent.ConcurrentHashMap;

import app.novel.ui.Logger;
import reader.data.AdPageData;
import reader.data.PreferenceStore;

/**
 * Process-wide registry of per-page ad data. Tracks which reader page is current
 * and exposes helpers for retrieving stored data and large-video ad info.
 */
public class AdPageRegistry {
    public static AdPageRegistry instance;
    public ConcurrentHashMap<String, AdPageData> tasks = new ConcurrentHashMap<>();
    public String curPageId;

    public static AdPageRegistry getInstance() {
        if (instance == null) {
            synchronized (AdPageRegistry.class) {
                if (instance == null) {
                    instance = new AdPageRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * A null pageId throws NullPointerException, because ConcurrentHashMap rejects null keys; the
     * null check only covers the map field itself.
     */
    public AdPageData getTask(String pageId) {
        ConcurrentHashMap<String, AdPageData> tasks = this.tasks;
        if (tasks == null) {
            return null;
        }
        return tasks.get(pageId);
    }

    public PreferenceStore getVideoInfo(String pageId) {
        ConcurrentHashMap<String, AdPageData> tasks = this.tasks;
        AdPageData pageData = tasks == null ? null : tasks.get(pageId);
        if (pageData == null) {
            return null;
        }
        PreferenceStore videoInfo = pageData.getAdInfo();
        // Only large-video types pass: largeVideoDownload returns the info, while a null adType or
        // any other string returns null.
        if (videoInfo == null || (!"largeVideo".equals(videoInfo.adType) && !"largeVideoDownload".equals(videoInfo.adType))) {
            return null;
        }
        return pageData.getAdInfo();
    }

    /**
     * BannerLoadTask sets curPageId directly and writes the same debug line instead of calling
     * this.
     */
    public void setCurPageId(String pageId) {
        this.curPageId = pageId;
        Logger.debug("bannerals", "setCurPageId = " + pageId);
    }
}
