// Stand-in for the voice ad SDK's manager: holds what the host app set (context, ad slot, config, reward listener).
package com.xlx.speech.voicereadsdk.entrance;

import android.content.Context;

import com.xlx.speech.voicereadsdk.bean.AdSlot;
import com.xlx.speech.voicereadsdk.bean.VoiceConfig;

public class SpeechVoiceManager {
    static final SpeechVoiceManager INSTANCE = new SpeechVoiceManager();
    public Context context;
    public AdSlot adSlot;
    public VoiceConfig voiceConfig;
    public VoiceAdListener voiceAdListener;

    public interface VoiceAdListener {
        void onRewardVerify(String speechAdId, float rewardAmount, int rewardCount, boolean isGiveReward);
    }

    public static SpeechVoiceManager getVoiceManager() { return INSTANCE; }
    public Context getContext() { return context; }
    public AdSlot getAdSlot() { return adSlot; }
    public VoiceConfig getVoiceConfig() { return voiceConfig; }
    public VoiceAdListener getVoiceAdListener() { return voiceAdListener; }
}
