/*
 * Tracks ad-reward free reading in the default SharedPreferences. grantReward stores an expiry and
 * a free amount. canRead refuses once the expiry passes, and while rewardPending is set it also
 * spends the reward by remaining time (type "time") or by a capped comma-separated list of chapter
 * ids (type "chapter"). restoreState sets rewardPending when a type is stored, and a successful
 * check or a new grant clears it. mTimeStart and freeChapters are in-memory state kept alongside
 * the stored values.
 */
package novel.reader;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.AppContext;
import en.NovelRuntime;
import app.novel.ui.Logger;

/**
 * 小说免广告阅读
 *
 */
public class RewardManager {
    public static RewardManager instance;
    public SharedPreferences prefs;
    /**
     * Millisecond time when time counting began; 0 means no clock is running.
     */
    public long mTimeStart = 0;
    /**
     * 广告奖励的免费章节
     */
    public List<String> freeChapters;
    /**
     * 标记奖励免费阅读状态
     */
    public boolean rewardPending;

    public RewardManager() {
        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(AppContext.getContext());
        }
    }

    public static RewardManager getInstance() {
        if (instance == null) {
            synchronized (RewardManager.class) {
                if (instance == null) {
                    instance = new RewardManager();
                }
            }
        }
        return instance;
    }

    /**
     * -1 for a number and null for a string leave that stored value unchanged. For example,
     * saveReward(-1, fv, null, null) updates only the free value.
     */
    public final void saveReward(long expireTime, long freeValue, String type, String currentFreeChapter) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(AppContext.getContext());
        SharedPreferences.Editor editor = prefs.edit();
        if (editor == null) {
            return;
        }

        if (expireTime != -1) {
            editor.putLong("SP_REWARD_FREE_VALUE_EXPIRE_TIME", expireTime);
        }
        if (freeValue != -1) {
            editor.putLong("SP_REWARD_FREE_VALUE", freeValue);
        }
        if (type != null) {
            editor.putString("SP_REWARD_TYPE", type);
        }
        if (currentFreeChapter != null) {
            editor.putString("SP_REWARD_CURRENT_FREE_CHAPTER", currentFreeChapter);
        }
        editor.apply();
    }

    /**
     * type must be non-null. For either type, the expiry is now plus value and the stored amount
     * is value. "time" starts the clock, and "chapter" starts an empty in-memory list without
     * touching the stored chapter list.
     */
    public void grantReward(String type, long value) {
        saveReward(System.currentTimeMillis() + value, value, type, null);
        if (type.equals("time")) {
            mTimeStart = System.currentTimeMillis();
        } else if (type.equals("chapter")) {
            freeChapters = new ArrayList<>();
        }
        rewardPending = false;
    }

    public boolean canRead(String chapterId) {

        if (prefs == null) {
            prefs = PreferenceManager.getDefaultSharedPreferences(AppContext.getContext());
        }
        boolean noReward = true;
        // 0 means no reward recorded, and reading is refused. Once the expiry has passed, stored
        // values are reset to 0 or "" and the in-memory clock and list are cleared.
        long expireTime = prefs.getLong("SP_REWARD_FREE_VALUE_EXPIRE_TIME", 0);
        if (expireTime != 0) {
            if (System.currentTimeMillis() < expireTime) {
                noReward = false;
            } else {
                saveReward(0L, 0L, "", "");
                mTimeStart = 0;
                if (freeChapters != null) {
                    freeChapters.clear();
                    freeChapters = null;
                }
                noReward = true;
            }
        }
        if (noReward) {
            return false;
        }
        // Without the pending flag, an unexpired reward allows reading with no per-type check.
        if (rewardPending) {
            String type = "";
            try {
                type = prefs.getString("SP_REWARD_TYPE", "");
            } catch (ClassCastException cce) {
                Logger.e("NoveAdRewardManager", cce);
            }
            if (TextUtils.isEmpty(type)) {
                return false;
            }
            long freeValue = prefs.getLong("SP_REWARD_FREE_VALUE", 0L);
            String currentFreeChapter, chapterId1;
            if ("time".equals(type)) {
                if (freeValue <= 0) {
                    return false;
                }
                // Remaining time is the stored amount minus the time elapsed since mTimeStart. For
                // example, 600000 stored with 200000 elapsed leaves 400000, which is written back.
                long fv = freeValue - (System.currentTimeMillis() - mTimeStart);
                if (fv <= 0) {
                    saveReward(0L, 0L, "", null);
                    // On running out, the stored reward is zeroed and a RewardExpireTask for this
                    // manager is posted.
                    NovelRuntime.post(new RewardExpireTask(this));
                    mTimeStart = 0;
                    return false;
                }
                chapterId1 = null;
                saveReward(-1L, fv, null, chapterId1);
            } else if ("chapter".equals(type)) {
                if (TextUtils.isEmpty(chapterId)) {
                    return false;
                }
                currentFreeChapter = prefs.getString("SP_REWARD_CURRENT_FREE_CHAPTER", "");
                // The list is rebuilt from preferences only when none is in memory. An empty
                // stored string splits into one empty entry, which counts toward the limit.
                if (freeChapters == null) {
                    String[] currentFreeChapters = currentFreeChapter.split(",");
                    if (currentFreeChapters == null || currentFreeChapters.length <= 0) {
                        return false;
                    }
                    List<String> chapters = Arrays.asList(currentFreeChapters);
                    if (chapters != null && chapters.size() > 0) {
                        freeChapters = new ArrayList<>(chapters);
                    }
                }
                if (TextUtils.isEmpty(chapterId)) {
                    return true;
                }
                // A chapter already unlocked can be read again without using any of the quota.
                if (freeChapters != null && freeChapters.contains(chapterId)) {
                    return true;
                }
                // With freeValue 3 and the list [a, b, c], chapter d is refused.
                if (freeChapters != null && freeChapters.size() >= freeValue) {
                    return false;
                }
                if (freeChapters != null) {
                    freeChapters.add(chapterId);
                    // stored comma-separated so that split(",") above reads it back
                    chapterId1 = TextUtils.join(",", freeChapters);
                    saveReward(-1L, -1L, null, chapterId1);
                }
            } else {
                return false;
            }
        }
        // A passing check clears the flag, so later calls skip the per-type checks until
        // restoreState runs again.
        rewardPending = false;
        return true;
    }

    /**
     * The next getInstance creates a fresh manager, with the clock at 0 and no in-memory chapter
     * list.
     */
    public void clearInstance() {
        instance = null;
    }

    /**
     * Relies on prefs having been set by the constructor. A stored "time" reward restarts its
     * clock at the current time.
     */
    public void restoreState() {
        String type = "";
        try {
            type = prefs.getString("SP_REWARD_TYPE", "");
        } catch (ClassCastException cce) {
            Logger.e("NoveAdRewardManager", cce);
        }
        if (TextUtils.isEmpty(type)) {
            return;
        }
        if ("time".equals(type)) {
            mTimeStart = System.currentTimeMillis();
        }
        rewardPending = true;
    }

}
