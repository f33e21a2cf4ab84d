/*
 * Grants the reading reward for a tag once. Unless the tag matches the one stored in preferences,
 * landing success is reported to the server. When the server answers 1 and a listener exists, the
 * tag is saved and the listener is notified.
 */
package voice.helper;

import android.content.SharedPreferences;

import com.xlx.speech.voicereadsdk.bean.resp.LandingSuccess;
import com.xlx.speech.voicereadsdk.entrance.SpeechVoiceSdk;

import api.AdApi;
import voice.net.ApiCallback;

public class RewardVerifier {

    /**
     * 根据 tagId 判断是否已实现激励验证（通过 SharedPreferences 去重）
     */
    public static void grantRewardOnce(String tagId, String speechAdId, float rewardAmount, boolean isGiveReward) {
        // Only the last rewarded tag is remembered. A repeat of the same tag is skipped, but the
        // sequence A, B, A reports A again.
        String currentTagId = PreferenceStore.getPreferences().getString("speech_reward_tag_id", "");
        if (currentTagId.equals(tagId)) {
            return;
        }

        AdApi.reportLandingSuccess(tagId, new ApiCallback<LandingSuccess>() {
            @Override
            public void onSuccess(LandingSuccess result) {
                int giveReadingReward = result.getGiveReadingReward();
                // Only a giveReadingReward value of 1 counts as success.
                boolean success = giveReadingReward == 1;
                if (success && SpeechVoiceSdk.getAdManger().getVoiceAdListener() != null) {
                    SharedPreferences sp = PreferenceStore.getPreferences();
                    SharedPreferences.Editor edit = sp.edit();
                    // The tag is stored only on success with a listener present, so a rejected or
                    // failed report can be sent again for the same tag.
                    edit.putString("speech_reward_tag_id", tagId);
                    edit.apply();
                    SpeechVoiceSdk.getAdManger().getVoiceAdListener().onRewardVerify(speechAdId, rewardAmount, 1, isGiveReward);
                }
            }
        });
    }
}
