// Stand-in for the ad SDK's reader operations banner: a FrameLayout with its title, close button and image
// (ad_pirated_banner), holding its link and image URL.
package com.baidu.searchbox.story.ad;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.searchbox.noveladapter.fresco.NovelContainerImageView;
import com.example.novelaarmerge.R;

import reader.ad.PiratedBannerUpdater;

public class ReaderOperateBannerView extends FrameLayout {
    public String clickUrl;
    public String imageUrl;
    public boolean endBanner;
    public int refreshCount;
    public final View close;
    public final TextView title;

    /** Its image, title and close button; shows its image once attached. */
    public ReaderOperateBannerView(Context context) {
        super(context);
        NovelContainerImageView image = new NovelContainerImageView(context);
        image.setId(R.id.ad_pirated_banner);
        addView(image);
        title = new TextView(context);
        addView(title);
        close = new View(context);
        addView(close);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(new PiratedBannerUpdater(this));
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
