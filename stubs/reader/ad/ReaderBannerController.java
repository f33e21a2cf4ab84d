// Stand-in for the ad SDK's reader banner slot: keeps what it is given (its page, banner view, ad data, style); active once
// BannerAdManager answered it with a banner.
package reader.ad;

import android.view.View;

import reader.data.AdPageData;
import common.ColorUtils;

public class ReaderBannerController {
    public View bannerView;
    public boolean active;
    public AdPageData adData;
    public ColorUtils.Style style;
    public Colors colors;
    public String pageId;

    public static class Colors {
        public String primary;
        public String secondary;
    }

    public static boolean isActive(ReaderBannerController c) {
        return c.active;
    }

    public static void setAdData(ReaderBannerController c, AdPageData data) {
        c.adData = data;
    }

    public static AdPageData getAdData(ReaderBannerController c) {
        return c.adData;
    }

    public static void setStyle(ReaderBannerController c, ColorUtils.Style style) {
        c.style = style;
    }

    public static Colors getColors(ReaderBannerController c) {
        return c.colors;
    }

    public static String getPageId(ReaderBannerController c) {
        return c.pageId;
    }

    public static void refresh(ReaderBannerController c) {
    }
}
