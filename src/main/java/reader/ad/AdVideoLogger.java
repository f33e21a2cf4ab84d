/*
 * Sends two show events per video ad, one through StatisticsUtils.logVideoAd and one through
 * NovelRuntime.logAfdEvent, and does nothing for null ad info. logVideoShow reports the
 * novel-detail position with the play count for false; logVideoShowOrForce reports the nav video
 * position with the count for true and picks its flags from force.
 */
package reader.ad;

import java.util.concurrent.atomic.AtomicBoolean;

import account.AccountManager;
import ad.state.AdState;
import ad.type.AdMaterial;
import ad.type.AdPosition;
import app.AppContext;
import app.download.ReaderManager;
import en.NovelRuntime;
import novel.reader.StatisticsUtils;
import reader.data.PreferenceStore;
import video.VideoAdHelper;

/**
 * Emits show statistics for video ads in the reader.
 */
@Deprecated
public abstract class AdVideoLogger {
    static {
        new AtomicBoolean(false);
    }

    public static void logVideoShow(PreferenceStore videoInfo) {
        if (videoInfo == null) return;
        ReaderManager rm = ReaderManager.init(AppContext.getContext());
        // A scrollMode of 2 is sent as "0" and any other mode as "1".
        boolean modeTwo = rm.scrollMode == 2;
        StatisticsUtils.logVideoAd(AdState.SHOW,
                AdPosition.NOVELDETAIL, AdMaterial.VIDEO,
                StatisticsUtils.getBookSource(),
                modeTwo ? "0" : "1",
                VideoAdHelper.getPlayCount(false) + "",
                null, "0");
        String adType = videoInfo.adType;
        String tag = AccountManager.getStatTag(adType);
        NovelRuntime.logAfdEvent("novel", "show", "afd", "720", "", adType, tag);
    }

    public static void logVideoShowOrForce(PreferenceStore videoInfo, boolean force) {
        if (videoInfo == null) return;
        ReaderManager rm = ReaderManager.init(AppContext.getContext());
        boolean modeTwo = rm.scrollMode == 2;
        String vipFlag;
        String showFlag;
        // With force true the afd tag comes from AccountManager and the flags are vip "0", show
        // "1"; with false the tag is the literal "force", show is empty and vip is "1".
        if (force) {
            String adType = videoInfo.adType;
            String tag = AccountManager.getStatTag(adType);
            NovelRuntime.logAfdEvent("novel", "show", "afd", "720", "", adType, tag);
            vipFlag = "0";
            showFlag = "1";
        } else {
            NovelRuntime.logAfdEvent("novel", "show", "afd", "720", "", videoInfo.adType, "force");
            showFlag = "";
            vipFlag = "1";
        }
        StatisticsUtils.logVideoAd(AdState.SHOW,
                AdPosition.NAVIDEO, AdMaterial.VIDEO,
                StatisticsUtils.getBookSource(),
                modeTwo ? "0" : "1",
                String.valueOf(VideoAdHelper.getPlayCount(true)),
                showFlag, vipFlag);
    }
}
