// Stand-in for the ad SDK's reader operations banner: a FrameLayout holding its link and image URL (no ad is served).
package com.baidu.searchbox.story.ad;

import android.content.Context;
import android.widget.FrameLayout;

public class ReaderOperateBannerView extends FrameLayout {
    public String clickUrl;
    public String imageUrl;
    public boolean endBanner;
    public int refreshCount;

    public ReaderOperateBannerView(Context context) {
        super(context);
    }

    public static String getClickUrl(ReaderOperateBannerView b) {
        return b.clickUrl;
    }

    public static boolean isEndBanner(ReaderOperateBannerView b) {
        return b.endBanner;
    }

    public static void refreshBanner(ReaderOperateBannerView b) {
        b.refreshCount++;
    }

    public static String getBannerImageUrl(ReaderOperateBannerView b) {
        return b.imageUrl;
    }
}
