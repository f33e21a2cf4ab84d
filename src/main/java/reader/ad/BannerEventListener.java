/*
 * Listener that refreshes its banner through ReaderOperateBannerView.refreshBanner each time
 * onResult fires.
 */
package reader.ad;

import com.baidu.searchbox.story.ad.ReaderOperateBannerView;

import callback.ResultListener;
import novel.reader.BannerRefreshEvent;

/**
 * Refreshes the owning {@link ReaderOperateBannerView} when a result arrives.
 */
public class BannerEventListener implements ResultListener {
    public final ReaderOperateBannerView banner;

    public BannerEventListener(ReaderOperateBannerView banner) {
        this.banner = banner;
    }

    @Override
    public void onResult(Object obj) {
        // obj must be a BannerRefreshEvent or null; any other type throws ClassCastException
        // before the refresh.
        BannerRefreshEvent payload = (BannerRefreshEvent) obj;
        ReaderOperateBannerView.refreshBanner(this.banner);
    }
}
