// Stand-in for the voice ad SDK's app-info request bean.
package com.xlx.speech.voicereadsdk.bean.req;

import com.xlx.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

public class BaseAppInfo {
    public String adId, packageName;

    public static BaseAppInfo createFromSingleAdDetail(SingleAdDetailResult ad) {
        BaseAppInfo i = new BaseAppInfo();
        i.adId = ad.adId;
        i.packageName = ad.packageName;
        return i;
    }
}
