package reader.ad;

import android.text.TextUtils;
import android.view.View;

import com.baidu.searchbox.story.ad.ReaderOperateBannerView;

import novel.reader.ConfigUtils;
import novel.reader.StatisticsUtils;

/**
 * Opens the banner's link through {@link ConfigUtils#openUrl} and logs a click
 * event tagged as end or title banner.
 */
public class BannerClickListener implements View.OnClickListener {
    public final ReaderOperateBannerView banner;

    public BannerClickListener(ReaderOperateBannerView banner) {
        this.banner = banner;
    }

    @Override
    public void onClick(View view) {
        String url = ReaderOperateBannerView.getClickUrl(banner);
        // Without a URL, no click event is logged and nothing opens.
        if (TextUtils.isEmpty(url)) return;
        // End banners log under the "end" tag. Every other banner logs under the "title" tag.
        String tag = ReaderOperateBannerView.isEndBanner(banner) ? "yunyingencodeend" : "yunyingencodetitle";
        StatisticsUtils.logOperateEvent("click", tag);
        ConfigUtils.openUrl(banner.getContext(), ReaderOperateBannerView.getClickUrl(banner));
    }
}
