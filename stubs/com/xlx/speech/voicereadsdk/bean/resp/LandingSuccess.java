// Stand-in for the voice ad SDK server's landing-success answer.
package com.xlx.speech.voicereadsdk.bean.resp;

public class LandingSuccess {
    public final int giveReadingReward;

    public LandingSuccess(int giveReadingReward) { this.giveReadingReward = giveReadingReward; }

    public int getGiveReadingReward() { return giveReadingReward; }
}
