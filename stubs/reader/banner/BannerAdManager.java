// Stand-in for the banner-ad manager (ad service): no ad, so no banner controller.
package reader.banner;

import reader.ad.ReaderBannerController;

public class BannerAdManager {
    private static final BannerAdManager INSTANCE = new BannerAdManager();
    public ReaderBannerController controller;

    public static BannerAdManager getInstance() {
        return INSTANCE;
    }
}
