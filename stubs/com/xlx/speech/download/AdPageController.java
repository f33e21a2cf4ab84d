// Stand-in for the voice ad SDK's per-ad download controller: keeps listeners and the last request, downloads nothing.
package com.xlx.speech.download;

import android.content.Context;

import com.xlx.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdPageController {
    static final Map<String, AdPageController> ALL = new HashMap<>();
    public final List<PageListener> listeners = new ArrayList<>();
    public boolean customizePage, skipPages, downloading, downloaded;
    public String startedCode;

    public interface PageListener {
        void onDownloadStart();
        void onDownloadReset();
        void onDownloadProgress(int percent);
        void onDownloadComplete(String filePath);
    }

    public static synchronized AdPageController obtain(Context context, String adId, String logId, String packageName) {
        AdPageController c = ALL.get(adId);
        if (c == null) ALL.put(adId, c = new AdPageController());
        return c;
    }

    public boolean isCustomizePage() { return customizePage; }
    public boolean shouldSkipPages() { return skipPages; }
    public boolean isDownloading() { return downloading; }
    public boolean isDownloaded() { return downloaded; }
    public void addListener(PageListener l) { listeners.add(l); }
    public void removeListener(PageListener l) { listeners.remove(l); }

    public void startDownload(SingleAdDetailResult ad, String reportCode) {
        startedCode = reportCode;
        for (PageListener l : new ArrayList<>(listeners)) l.onDownloadStart();
    }

    public void download(SingleAdDetailResult ad, boolean showPages) {
        startDownload(ad, "download");
    }
}
