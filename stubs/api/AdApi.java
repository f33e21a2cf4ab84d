// Stand-in for the voice ad SDK's ad server: records the calls; the server has no ad (no reward, no end page) unless a test sets giveReadingReward.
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
    }
}
