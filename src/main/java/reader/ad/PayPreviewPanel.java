/*
 * Connects a reader-page operation banner to the banner ad manager. requestBanner builds the
 * banner view with its click, close and refresh listeners, then registers the panel as the
 * manager's listener and keeps the controller it returns. Each manager callback is posted to a
 * main-looper handler so view work runs on the main thread. On load, BannerLoadTask is posted
 * before show, and because the handler runs posts in order, show then reads the controller's
 * banner view, ad data and style.
 */
package reader.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.searchbox.story.ad.ReaderOperateBannerView;
import com.example.novelaarmerge.R;

import en.NovelRuntime;
import novel.reader.BannerRefreshEvent;
import reader.banner.BannerAdManager;
import reader.data.AdPageData;
import reader.data.PreferenceStore;

/** Owns a reader page's banner controller; BannerLoadTask and BannerHider work on it. */
public class PayPreviewPanel implements BannerAdManager.BannerListener {
    public ReaderBannerController controller;
    public Activity reader;
    /**
     * Shared by every callback below; posts run in the order they were made, which the load path
     * relies on.
     */
    final Handler handler = new Handler(Looper.getMainLooper());

    public PayPreviewPanel(ReaderBannerController controller) {
        this.controller = controller;
    }

    /** A book opened in reader: asks the ad service for the banner of page pageId, to show in an operation banner view. */
    public static PayPreviewPanel requestBanner(Activity reader, String pageId) {
        // The controller only exists once the manager's request returns, so the panel starts
        // without one and gets it below.
        PayPreviewPanel panel = new PayPreviewPanel(null);
        panel.reader = reader;
        ReaderOperateBannerView banner = new ReaderOperateBannerView(reader);
        banner.setOnClickListener(new BannerClickListener(banner)); // opens its link
        banner.close.setOnClickListener(new BannerRemoveClickListener(banner)); // leaves the page
        // Only BannerRefreshEvent instances reach the listener; other events on the bus are
        // ignored.
        NovelRuntime.subscribe(e -> { if (e instanceof BannerRefreshEvent) new BannerEventListener(banner).onResult(e); }); // refresh
        // show and the posted tasks read this controller, so it must be set before they run.
        panel.controller = BannerAdManager.getInstance().requestBanner(banner, pageId, panel);
        return panel;
    }

    /** Its show logs wait for the reader's flush; the controller takes the banner (BannerLoadTask), then it shows. */
    @Override
    public void onBannerLoaded(AdPageData data) {
        // Both flags are set in one assignment before anything is posted, so they are already true
        // when the banner appears.
        AdEventDispatcher.pendingShowLog = AdEventDispatcher.pendingBannerLog = true;
        handler.post(new BannerLoadTask(this, data));
        // Posted after BannerLoadTask, so it runs only once that task has handled the new data.
        handler.post(this::show);
    }

    @Override
    public void onBannerFailed() {
        // A failure only queues a fail log; no view is touched.
        AdEventDispatcher.queueFail();
    }

    /** The banner left the screen (closed): the controller's banner view hides. */
    @Override
    public void onBannerHidden() {
        handler.post(new BannerHider(this));
    }

    /** The banner at the foot of the reader: its title in the style's colour, its link, its image into ad_pirated_banner. */
    void show() {
        // Expects the controller's view to be the ReaderOperateBannerView that requestBanner
        // created; any other type throws ClassCastException.
        ReaderOperateBannerView banner = (ReaderOperateBannerView) controller.bannerView;
        PreferenceStore ad = ReaderBannerController.getAdData(controller).getAdInfo();
        banner.title.setText(ad.title);
        banner.title.setTextColor(controller.style.primary);
        banner.clickUrl = ad.clickUrl;
        banner.imageUrl = ad.imageUrl;
        // The banner is added over the activity's content at the bottom, at full width and at its
        // own height.
        reader.addContentView(banner, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // The image load starts only after the view is attached; the image goes into the
        // ad_pirated_banner child.
        ImageLoadHelper.loadImage((ImageView) banner.findViewById(R.id.ad_pirated_banner), ad.imageUrl);
    }
}
