/*
 * Covers reader preferences and small helpers. These include RewardManager's time and chapter
 * rewards kept in default SharedPreferences, read-progress saving into BookDatabase, and
 * NovelPrefs' book-type map and cloud flags. Also covered are the TTS statistics flows, shortcut
 * pinning, LruCache eviction and the ad list. Reward tests call restoreState before each canRead
 * to reload the saved state, and clearInstance at the end so the singleton does not carry into the
 * next test.
 */
package novel.reader;

import static novel.reader.OfflineDownloadTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.LongSparseArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import app.AppContext;
import database.BookDatabase;
import ubc.UbcFlow;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PrefsRewardTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    @Before
    public void setUp() {
        AppContext.init(app);
    }

    @Test
    public void timeRewardCountsDownAndExpires() {
        RewardManager reward = RewardManager.getInstance();
        // A 600000 ms time reward; after restoreState the test backdates mTimeStart to simulate
        // reading time that has passed.
        reward.grantReward("time", 600000);
        assertTrue(reward.canRead("c1"));
        reward.restoreState();
        reward.mTimeStart = System.currentTimeMillis() - 120000;
        assertTrue(reward.canRead("c1"));
        // After 120 s, canRead writes back the remaining 480000 ms, checked within a second for
        // timing.
        assertEquals(480000, prefs.getLong("SP_REWARD_FREE_VALUE", 0), 1000);
        reward.restoreState();
        // 500 s exceeds the 480 s left, so the reward expires: its type is cleared to empty and an
        // expiry toast is posted, seen once the looper is idled.
        reward.mTimeStart = System.currentTimeMillis() - 500000;
        assertFalse(reward.canRead("c1"));
        assertEquals("", prefs.getString("SP_REWARD_TYPE", null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(com.example.novelaarmerge.R.string.novel_reward_expired), ShadowToast.getTextOfLatestToast());
        reward.clearInstance();
    }

    @Test
    public void chapterRewardAllowsUpToItsCountAndEndsAtExpiry() {
        RewardManager reward = RewardManager.getInstance();
        // Two chapters with an expiry a minute ahead: the first two distinct chapters pass and a
        // repeat read of a passes too, but a third distinct chapter is refused. The chapters read
        // are stored comma-joined.
        reward.grantReward("chapter", 2);
        reward.saveReward(System.currentTimeMillis() + 60000, -1, null, "");
        for (String cid : new String[] {"a", "b", "a"}) {
            reward.restoreState();
            assertTrue(cid, reward.canRead(cid));
        }
        reward.restoreState();
        assertFalse(reward.canRead("c"));
        assertEquals("a,b", prefs.getString("SP_REWARD_CURRENT_FREE_CHAPTER", null));
        reward.clearInstance();
        // A fresh instance restores the read list from prefs, so b is still allowed until the
        // expiry is moved into the past. After that canRead refuses it and the expiry preference
        // reads 0.
        RewardManager again = RewardManager.getInstance();
        again.restoreState();
        assertTrue(again.canRead("b"));
        again.saveReward(System.currentTimeMillis() - 1, -1, null, null);
        assertFalse(again.canRead("b"));
        assertEquals(0, prefs.getLong("SP_REWARD_FREE_VALUE_EXPIRE_TIME", -1));
        again.clearInstance();
    }

    private Intent progress(String id, int type, String position, float progress) {
        return new Intent().putExtra("book_info_id", id).putExtra("book_info_type", type)
                .putExtra("book_info_read_position", position).putExtra("book_info_read_progress", progress)
                .putExtra("book_info_current_chapter_id", "c2");
    }

    @Test
    public void readProgressIsSavedOnlyWithValidExtras() throws Exception {
        ReadProgressSaver saver = new ReadProgressSaver();
        // Only the last intent is saved: a negative type, an empty position, a negative progress
        // and a null intent are each ignored, while a progress of 150 is accepted.
        saver.saveReadProgress(app, progress("2001", -1, "p1", 10f));
        saver.saveReadProgress(app, progress("2001", 0, "", 10f));
        saver.saveReadProgress(app, progress("2001", 0, "p1", -1f));
        saver.saveReadProgress(app, null);
        saver.saveReadProgress(app, progress("2002", 0, "p2", 150f));
        // The position is written asynchronously, so the test waits for book 2002 before checking
        // that 2001 was never stored.
        await(() -> "p2".equals(BookDatabase.getInstance().getReadPosition(2002)));
        assertNull(BookDatabase.getInstance().getReadPosition(2001));
        assertEquals("c2", BookDatabase.getInstance().getBook(2002).currentChapterId);
    }

    @Test
    public void bookTypeMapRoundTripsAndMerges() {
        LongSparseArray<String> types = new LongSparseArray<>();
        types.put(1L, "txt");
        types.put(2L, "online");
        // saveBookTypeMap writes the whole map and putBookType merges one entry into it, giving
        // three entries; an unknown key reads as null.
        NovelPrefs.saveBookTypeMap(types);
        NovelPrefs.putBookType("3", "web");
        assertEquals("txt", NovelPrefs.getBookType("1"));
        assertEquals("online", NovelPrefs.getBookType("2"));
        assertEquals(3, NovelPrefs.getMapPref("novel_book_type_map").size());
        assertNull(NovelPrefs.getBookType("4"));
        // Stored text that is not JSON reads as null, and the next putBookType starts a new map
        // with a single entry instead of merging.
        prefs.edit().putString("novel_book_type_map", "not json").commit();
        assertNull(NovelPrefs.getMapPref("novel_book_type_map"));
        NovelPrefs.putBookType("5", "txt");
        assertEquals(1, NovelPrefs.getMapPref("novel_book_type_map").size());
    }

    @Test
    public void cloudFlagsSkipSignedOutUsers() {
        // With no signed-in user the flag is not stored and the uid reads as anonymous.
        NovelPrefs.markCloudFlag("synced");
        NovelPrefs.saveCloudUid();
        assertFalse(NovelPrefs.isCloudFlagSet("synced"));
        assertEquals("anonymous", NovelPrefs.getCloudUid());
    }

    @Test
    public void ttsFlowsBeginAndEndOnce() throws Exception {
        novel.reader.core.controller.ReaderController c = new novel.reader.core.controller.ReaderController(app);
        c.voicePlayManager = new org.geometerplus.fbreader.fbreader.VoicePlayManager();
        c.voicePlayManager.t(0, 0, 1, 0);
        // Flow A must be open with id 13 here; running VoiceStopTask twice must end it and clear
        // both the flow and its active flag.
        UbcFlow flow = TtsUbcTracker.ttsFlowA;
        assertEquals("13", flow.id);
        new app.reader.ui.VoiceStopTask(c).run();
        new app.reader.ui.VoiceStopTask(c).run();
        assertTrue(flow.ended);
        assertNull(TtsUbcTracker.ttsFlowA);
        assertFalse(TtsUbcTracker.ttsFlowActive);
        TtsUbcTracker.beginTtsFlowB();
        assertEquals("20", TtsUbcTracker.ttsFlowB.id);
        assertFalse(TtsUbcTracker.ttsFlowFlag);
    }

    @Test
    public void shortcutIsPinnedUnderItsLabel() {
        Intent open = new Intent(Intent.ACTION_VIEW).setPackage(app.getPackageName());
        // The label doubles as the shortcut id, so the pinned shortcut is found by it.
        new CreateShortcutTask(app, "山海行", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), open).run();
        assertEquals("山海行", app.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0).getId());
    }

    @Test
    public void lruCacheKeepsTheHundredMostRecentlyUsed() {
        // The cache holds 100 entries; reading key 0 marks it recent, so adding key 100 evicts key
        // 1, the least recently used.
        LruCache<Integer, Integer> cache = new LruCache<>();
        for (int i = 0; i < 100; i++) {
            cache.put(i, i);
        }
        cache.get(0);
        cache.put(100, 100);
        assertEquals(100, cache.size());
        assertTrue(cache.containsKey(0));
        assertFalse(cache.containsKey(1));
    }

    @Test
    public void adListStaysEmptyWithoutAds() {
        AdListLoader loader = new AdListLoader();
        loader.loadAds();
        // With no ads, loadAds leaves an empty list, not a null one.
        assertTrue(loader.ads.isEmpty());
    }
}
