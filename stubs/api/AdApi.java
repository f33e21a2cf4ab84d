// Stand-in for the voice ad SDK's ad server: records the calls; no reward unless a test sets giveReadingReward; the end page is made from the request's logId.
package api;

import com.xlx.speech.voicereadsdk.bean.req.BaseAppInfo;
import com.xlx.speech.voicereadsdk.bean.resp.LandingSuccess;
import com.xlx.speech.voicereadsdk.bean.resp.OverPageResult;

import java.util.ArrayList;
import java.util.List;

import voice.net.ApiCallback;

public class AdApi {
    public static final List<Object> calls = new ArrayList<>();
    public static int giveReadingReward;

    public static void recordAppInfo(BaseAppInfo info) {
        calls.add(info);
    }

    public static void reportLandingSuccess(String tagId, ApiCallback<LandingSuccess> callback) {
        calls.add("landingSuccess:" + tagId);
        callback.onSuccess(new LandingSuccess(giveReadingReward));
    }

    public static void requestOverPage(String logId, ApiCallback<OverPageResult> callback) {
        calls.add("overPage:" + logId);
        OverPageResult page = new OverPageResult();
        page.appName = "App " + logId;
        page.adIntroduce = "Get " + page.appName;
        page.appButton = "Download";
        callback.onSuccess(page);
    }
}
