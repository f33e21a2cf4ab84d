/*
 * Routes an ad click on a landing page to one destination: a controller-driven download, a web
 * page for download method 1, an app-info page (web or native) when the overpage data asks for an
 * "h5" info page, or otherwise a direct download. handleDownloadClick is the default entry, with
 * both flags off and a fixed report code. handleBackClick tracks the back press and then either
 * shows an exit dialog or exits through the landing page manager singleton.
 */
package voice.helper;

import android.content.Context;
import android.content.Intent;

import com.xlx.speech.download.AdPageController;
import com.xlx.speech.voicereadsdk.bean.req.BaseAppInfo;
import com.xlx.speech.voicereadsdk.bean.resp.OverPageResult;
import com.xlx.speech.voicereadsdk.bean.resp.SingleAdDetailResult;
import com.xlx.speech.voicereadsdk.ui.activity.SpeechVoiceAppInfoStyle2Activity;
import com.xlx.speech.voicereadsdk.ui.activity.SpeechWebViewActivity;

import api.AdApi;
import dialog.ExitDialog;
import tracking.Analytics;

public class AdNavigator {
    /**
     * This is the download-button entry. Both flags are false, so the customize-page branch of
     * handleAdClick never runs from here and the app-info page is allowed.
     */
    public static void handleDownloadClick(final Context context, final AdPageController controller, final OverPageResult overpage, SingleAdDetailResult adDetail) {
        handleAdClick(context, controller, overpage, adDetail, false, false, "landing_download_click");
    }

    public static void handleAdClick(final Context context, final AdPageController controller, final OverPageResult overpage, SingleAdDetailResult adDetail, boolean ignoreAppInfoPage, boolean checkCustomizePage, String reportCode) {
        // With checkCustomizePage set, a customize page bypasses every overpage rule below,
        // including downloadMethod 1.
        if (checkCustomizePage && controller.isCustomizePage()) {
            controller.startDownload(adDetail, reportCode);
            return;
        }
        // For downloadMethod 1 the app info is recorded first, then the overpage download URL
        // opens in the web activity. No report code is passed on this path.
        if (overpage != null && overpage.getDownloadMethod() == 1) {
            AdApi.recordAppInfo(BaseAppInfo.createFromSingleAdDetail(adDetail));
            SpeechWebViewActivity.start(context, overpage.getDownloadUrl(), adDetail, "", "", true);
            return;
        }

        // This check is null-safe at every level. A null overpage gives false, so control falls
        // through to startDownload.
        boolean hasAdvertAppInfo = overpage != null && overpage.getAdvertAppInfo() != null && overpage.getAdvertAppInfo().hasAdvertAppInfo;
        if (!ignoreAppInfoPage && hasAdvertAppInfo && "h5".equals(overpage.getAdvertAppInfo().adAppInfoShowType)) {
            // When the controller says to skip pages, the info page is not opened and control
            // falls through to startDownload below.
            if (!controller.shouldSkipPages()) {
                // appInfoPageType 2 opens the info URL in the transparent web activity with its
                // download button hidden. Any other value opens the native style-2 info activity.
                if (overpage.getAdvertAppInfo().appInfoPageType == 2) {
                    Intent intent = new Intent(context, SpeechWebViewActivity.class);
                    intent.putExtra("url", overpage.getAdvertAppInfo().appInfoPageUrl);
                    intent.putExtra("hindDownloadButton", true);
                    intent.putExtra("EXTRA_TRANSPARENT", true);
                    intent.putExtra("data", adDetail);

                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, SpeechVoiceAppInfoStyle2Activity.class);
                    intent.putExtra("data", adDetail);
                    intent.putExtra("isFinish", true);

                    context.startActivity(intent);
                }
                // Returning here means this call starts no download; only adDetail is handed to
                // the info page.
                return;
            }
        }
        controller.startDownload(adDetail, reportCode);
    }

    /**
     * When finishPage is false nothing happens, not even tracking.
     */
    public static void handleBackClick(final Context context, boolean finishPage, final AdPageController controller, SingleAdDetailResult adDetail) {
        if (finishPage) {
            Analytics.track("landing_back_click");
            // adDetail and its landingBackShow field are dereferenced without null checks.
            if (!controller.shouldSkipPages() && adDetail.landingBackShow.isShow) {
                ExitDialog dialog = new ExitDialog(context, controller, adDetail);
                dialog.show();
            } else {
                LandingPageManager.LandingPageManagerHolder.instance.exit();
            }
        }
    }
}
