// Stand-in for the banner-ad manager (ad service): a banner request is answered with the one banner of banner.json (its image
// and click paths on the novel server replacement) for the page the request names; without a server it answers no ad.
package reader.banner;

import android.view.View;

import org.json.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import nt.RequestTask;
import reader.ad.ReaderBannerController;
import reader.data.AdPageData;
import reader.data.PreferenceStore;

public class BannerAdManager {
    private static final BannerAdManager INSTANCE = new BannerAdManager();
    public ReaderBannerController controller;

    /** What the asking ad layer hears: the banner, no ad, and that the banner's view left the screen. */
    public interface BannerListener {
        void onBannerLoaded(AdPageData data);

        void onBannerFailed();

        void onBannerHidden();
    }

    public static BannerAdManager getInstance() {
        return INSTANCE;
    }

    /** A new slot for page pageId, showing in bannerView, becomes the current controller (active once it has a banner). */
    public ReaderBannerController requestBanner(View bannerView, String pageId, BannerListener listener) {
        ReaderBannerController c = controller = new ReaderBannerController();
        c.pageId = pageId;
        c.bannerView = bannerView;
        bannerView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            public void onViewAttachedToWindow(View v) { }

            public void onViewDetachedFromWindow(View v) { listener.onBannerHidden(); }
        });
        if (RequestTask.baseUrl == null) {
            listener.onBannerFailed();
            return c;
        }
        try (InputStream in = BannerAdManager.class.getResourceAsStream("banner.json")) {
            JSONObject json = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            PreferenceStore ad = new PreferenceStore();
            ad.adType = "banner";
            ad.title = json.getString("title");
            ad.imageUrl = RequestTask.baseUrl + json.getString("image");
            ad.clickUrl = RequestTask.baseUrl + json.getString("click");
            c.active = true;
            listener.onBannerLoaded(new AdPageData(ad));
        } catch (Exception e) {
            listener.onBannerFailed();
        }
        return c;
    }
}
