// Stand-in for the voice ad SDK's ad detail bean (server data).
package com.xlx.speech.voicereadsdk.bean.resp;

import java.io.Serializable;

public class SingleAdDetailResult implements Serializable {
    public String adId, logId, packageName, downloadTipsText, tagId;
    public float rewardAmount;
    public LandingBackShow landingBackShow = new LandingBackShow();

    public static class LandingBackShow implements Serializable {
        public boolean isShow;
    }
}
