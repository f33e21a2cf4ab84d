/*
 * Runnable that finds the ad_pirated_banner view inside the banner and points it at the banner's
 * image URL.
 */
package reader.ad;

import com.baidu.searchbox.noveladapter.fresco.NovelContainerImageView;
import com.baidu.searchbox.story.ad.ReaderOperateBannerView;
import com.example.novelaarmerge.R;

import app.novel.ui.Logger;

/**
 * Sets the banner's image on the pirated-banner image view, if present.
 */
public class PiratedBannerUpdater implements Runnable {
    public final ReaderOperateBannerView banner;

    public PiratedBannerUpdater(ReaderOperateBannerView banner) {
        this.banner = banner;
    }

    @Override
    public void run() {
        NovelContainerImageView inTextBanner = (NovelContainerImageView) banner.findViewById(R.id.ad_pirated_banner);
        // A banner layout without that view is skipped without any log.
        if (inTextBanner != null) {
            inTextBanner.setImageURI(ReaderOperateBannerView.getBannerImageUrl(banner));
            Logger.logTag("ReaderOperateBannerView");
        }
    }
}
