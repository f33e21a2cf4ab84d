/*
 * Reads and writes the reader's persistent settings through Android SharedPreferences. These are a
 * book-id to book-type map saved as Gson JSON in the default preferences, per-account task JSON in
 * named files keyed by ConfigUtils.getAccountKey(), cloud-sync flags and uid, auto-buy state, a
 * one-time preset flag, and counters and timestamps for ad and video prompts. Writes use apply(),
 * so they return before data reaches disk. Getters return a fixed default such as 0, false or
 * anonymous when a key is absent, and most methods call AppContext.getContext() without a null
 * check, so a context must exist first.
 */
package novel.reader;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.LongSparseArray;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import account.AccountHelper;
import app.AppContext;
import com.google.gson.Gson;
import app.novel.ui.Logger;
import nt.CodecUtils;

public abstract class NovelPrefs {

    /**
     * Merges bookTypes into the stored map rather than replacing it: existing entries stay, and
     * each long key is stored as its decimal string, e.g. 42 becomes "42"; a null or empty array
     * changes nothing.
     */
    public static void saveBookTypeMap(final LongSparseArray<String> bookTypes) {
        Map<String, String> typeMap;
        if (bookTypes == null || bookTypes.size() <= 0) {
            return;
        }
        typeMap = getMapPref("novel_book_type_map");
        // getMapPref returns null after a read error; a fresh map is used then, so the write
        // replaces the unreadable value.
        if (typeMap == null) {
            typeMap = new HashMap<String, String>();
        }
        for (int i = 0; i < bookTypes.size(); i++) {
            long key = bookTypes.keyAt(i);
            String val = bookTypes.get(key);
            typeMap.put(String.valueOf(key), val);
        }
        NovelPrefs.putMapPref("novel_book_type_map", typeMap);
    }

    /**
     * Saves one task's data for the current account as a JSON string under the account key in file
     * prefName; nothing is written without a context or account key.
     */
    public static void saveTaskPref(final String prefName, final String taskType,
            final JSONObject taskData, final boolean isNewUser) {
        final String accountKey = ConfigUtils.getAccountKey();
        final Context context = AppContext.getContext();
        if (context == null || TextUtils.isEmpty(accountKey)) {
            return;
        }
        final Editor editor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        JSONObject readTask = null;
        JSONObject ttsTask = null;
        JSONObject taskJson;
        // Both existing tasks are read from pref_new_user whatever prefName is, and the other type
        // is carried into the new JSON: writing read keeps tts, writing tts keeps read, and any
        // other taskType keeps neither.
        readTask = NovelPrefs.getTaskPref("pref_new_user", "read");
        ttsTask = NovelPrefs.getTaskPref("pref_new_user", "tts");
        taskJson = new JSONObject();
        try {
            if ((null != ttsTask) && (TextUtils.equals(taskType, "read"))) {
                taskJson.put("tts", ttsTask);
            } else if ((null != readTask) && (TextUtils.equals(taskType, "tts"))) {
                taskJson.put("read", readTask);
            }
            // The task is stored as a string, which getTaskPref reads with getString and parses
            // again; a null taskData throws here, is logged, and the JSON is saved without this
            // task or is_new_user.
            taskJson.put(taskType, taskData.toString());
            taskJson.put("is_new_user", isNewUser);
        } catch (final Exception e) {
            Log.e("NovelSharedPrefHelper", "set task sp error:" + e.getMessage());
        }
        editor.putString(accountKey, taskJson.toString());
        editor.apply();
    }

    /**
     * Returns null for an empty id, an empty or unreadable map, or an id with no entry.
     */
    public static String getBookType(final String bookId) {
        final Map<String, String> typeMap;
        if (TextUtils.isEmpty(bookId)) {
            return null;
        }
        typeMap = NovelPrefs.getMapPref("novel_book_type_map");
        if (typeMap == null || typeMap.isEmpty()) {
            return null;
        }
        return typeMap.get(bookId);
    }

    /**
     * Anonymous users get no flag; for others flagKey is set true in cloudsync, where
     * isCloudFlagSet reads it.
     */
    public static void markCloudFlag(final String flagKey) {
        String uid;
        Context context;
        uid = ConfigUtils.getUid();
        if (TextUtils.equals(uid, "anonymous")) {
            return;
        }
        context = AppContext.getContext();
        final Editor editor = context.getSharedPreferences("cloudsync", Context.MODE_PRIVATE).edit();
        editor.putBoolean(flagKey, true);
        editor.apply();
    }

    /**
     * Saves map as Gson JSON under prefKey in the default preferences; a null or empty map is not
     * written, so any stored value stays, and errors are logged and swallowed.
     */
    public static <K, T> void putMapPref(final String prefKey,
            final Map<K, T> map) {
        final SharedPreferences prefs;
        final Editor editor;
        try {
            if ((map == null || map.isEmpty()) || map.size() < 1) {
                return;
            }
            prefs = PreferenceManager.getDefaultSharedPreferences(AppContext.getContext());
            editor = prefs.edit();
            editor.putString(prefKey, new Gson().toJson(map));
            editor.apply();
        } catch (final Exception e) {
            Logger.logError(e.getMessage());
        }
    }

    /**
     * Returns an empty map when prefKey is absent, the parsed map otherwise, and null if reading
     * or parsing throws, so callers must handle both empty and null.
     */
    public static Map<String, String> getMapPref(final String prefKey) {
        final SharedPreferences prefs;
        String json;
        final Map<String, String> emptyMap;
        try {
            prefs = PreferenceManager.getDefaultSharedPreferences(AppContext.getContext());
            emptyMap = new HashMap<String, String>();
            json = prefs.getString(prefKey, null);
            if (json == null) {
                return emptyMap;
            }
            // StringMapTypeToken supplies the full Map<String, String> type, which Gson needs
            // because generic type arguments are erased at runtime.
            return new Gson().fromJson(json,
                    new StringMapTypeToken().getType());
        } catch (final Exception e) {
            Logger.logError(e.getMessage());
            return null;
        }
    }

    public static void setBuyFreeAdLastShowCount(final int count) {
        final SharedPreferences prefs;
        final Editor editor;
        prefs = PreferenceManager.getDefaultSharedPreferences(AppContext.getContext());
        editor = prefs.edit();
        editor.putInt("novel_buy_free_ad_auth_tips_last_show_count_in_1_week",
                count);
        editor.apply();
    }

    /**
     * Returns 0 when the count was never stored; the setter above writes the same key.
     */
    public static int getBuyFreeAdLastShowCount() {
        final SharedPreferences prefs;
        prefs = PreferenceManager.getDefaultSharedPreferences(AppContext.getContext());
        return prefs.getInt("novel_buy_free_ad_auth_tips_last_show_count_in_1_week", 0);
    }

    /**
     * Returns 0 when no first show time was stored.
     */
    public static long getBuyFreeAdFirstShowTime() {
        final SharedPreferences prefs;
        prefs = PreferenceManager.getDefaultSharedPreferences(AppContext.getContext());
        return prefs.getLong("novel_buy_free_ad_auth_tips_first_show_time_in_1_week", 0L);
    }

    public static void setBuyFreeAdTipsTick(final int tick) {
        final SharedPreferences prefs;
        final Editor editor;
        prefs = PreferenceManager.getDefaultSharedPreferences(AppContext.getContext());
        editor = prefs.edit();
        editor.putInt("novel_buy_free_ad_auth_tips_count_tick", tick);
        editor.apply();
    }

    /**
     * Returns 0 until setBuyFreeAdTipsTick has stored a tick.
     */
    public static int getBuyFreeAdTipsTick() {
        final SharedPreferences prefs;
        prefs = PreferenceManager.getDefaultSharedPreferences(AppContext.getContext());
        return prefs.getInt("novel_buy_free_ad_auth_tips_count_tick", 0);
    }

    public static void setEvaVideoState(final String state) {
        final SharedPreferences prefs;
        final Editor editor;
        prefs = PreferenceManager.getDefaultSharedPreferences(AppContext.getContext());
        editor = prefs.edit();
        editor.putString("novel_eva_video_state", state);
        editor.apply();
    }

    /**
     * The flag lives in its own novel_one_time_flags file; it starts false and markPresetNovelDone
     * sets it true, with nothing in this class clearing it.
     */
    public static boolean isPresetNovelDone() {
        final SharedPreferences prefs = AppContext.getContext()
                .getSharedPreferences("novel_one_time_flags", Context.MODE_PRIVATE);
        return prefs.getBoolean("has_preset_novel", false);
    }

    public static void markPresetNovelDone() {
        final Editor editor = AppContext.getContext()
                .getSharedPreferences("novel_one_time_flags", Context.MODE_PRIVATE).edit();
        editor.putBoolean("has_preset_novel", true);
        editor.apply();
    }

    /**
     * A null result is stored as the empty string, so the key exists after every call.
     */
    public static void saveSyncResult(final JSONObject syncResult) {
        final Editor editor = AppContext.getContext()
                .getSharedPreferences("pref_new_user", Context.MODE_PRIVATE).edit();
        String resultText = "";
        if (syncResult != null) {
            resultText = syncResult.toString();
        }
        editor.putString("sync_result", resultText);
        editor.apply();
    }

    /**
     * Returns true whatever checkLogin does.
     */
    public static boolean initAccount() {
        AccountHelper.checkLogin();
        return true;
    }

    /**
     * Each of the four video prompt getters reads the default preferences and returns 0 when its
     * key was never stored.
     */
    public static long getVideoForceFirstShowTime() {
        final SharedPreferences prefs;
        prefs = PreferenceManager.getDefaultSharedPreferences(AppContext.getContext());
        return prefs.getLong("novel_video_force_first_show_time_in_24_hour", 0L);
    }

    public static long getVideoForceFirstProtectTime() {
        final SharedPreferences prefs;
        prefs = PreferenceManager.getDefaultSharedPreferences(AppContext.getContext());
        return prefs.getLong("novel_video_force_first_get_protect_time", 0L);
    }

    public static int getVideoForceLastShowCount() {
        final SharedPreferences prefs;
        prefs = PreferenceManager.getDefaultSharedPreferences(AppContext.getContext());
        return prefs.getInt("novel_video_force_last_show_count_in_24_hour", 0);
    }

    public static long getVideoForceLastShowTime() {
        final SharedPreferences prefs;
        prefs = PreferenceManager.getDefaultSharedPreferences(AppContext.getContext());
        return prefs.getLong("novel_video_force_last_show_time", 0L);
    }

    /**
     * Auto-buy state sits in a named file, separate from the default preferences used by the map
     * and counters, and defaults to false.
     */
    public static boolean isAutoBuyEnabled() {
        final SharedPreferences prefs;
        prefs = AppContext.getContext()
                .getSharedPreferences("com.baidu.searchbox.novel", Context.MODE_PRIVATE);
        return prefs.getBoolean("novel_auto_buy_status", false);
    }

    public static void setAutoBuyStatus(final boolean enabled) {
        final SharedPreferences prefs = AppContext.getContext()
                .getSharedPreferences("com.baidu.searchbox.novel", Context.MODE_PRIVATE);
        final Editor editor = prefs.edit();
        editor.putBoolean("novel_auto_buy_status", enabled);
        editor.apply();
    }

    /**
     * Reads the account's JSON from file prefName, takes the string under taskType and parses it
     * as an object; returns null without a context or account key, when nothing is stored, or when
     * the type is absent or unparsable, the error being logged.
     */
    public static JSONObject getTaskPref(final String prefName, final String taskType) {
        final Context context;
        final SharedPreferences prefs;
        String stored;
        JSONObject task = null;
        final String accountKey = ConfigUtils.getAccountKey();
        context = AppContext.getContext();
        if ((context == null) || TextUtils.isEmpty(accountKey)) {
            return task;
        }
        prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        stored = prefs.getString(accountKey, "");
        try {
            if (!TextUtils.isEmpty(stored)) {
                stored = new JSONObject(stored).getString(taskType);
                task = new JSONObject(stored);
            }
        } catch (final Exception e) {
            Log.e("NovelSharedPrefHelper", "get task sp error:" + e.getMessage());
        }
        return task;
    }

    /**
     * Builds novel_<first>_<second>, e.g. a and b give novel_a_b, and returns CodecUtils.encode of
     * its bytes in the platform default charset with the flag false.
     */
    public static String buildNovelKey(final String first,
            final String second) {
        final String rawKey = "novel_" + first + "_" + second;
        return CodecUtils.encode(rawKey.getBytes(), false);
    }

    /**
     * Adds or replaces one id's type in the stored map and writes the whole map back; an empty id
     * is ignored.
     */
    public static void putBookType(final String bookId,
            final String bookType) {
        Map<String, String> typeMap;
        if (TextUtils.isEmpty(bookId)) {
            return;
        }
        typeMap = getMapPref("novel_book_type_map");
        if (typeMap == null) {
            typeMap = new HashMap<String, String>();
        }
        typeMap.put(bookId, bookType);
        putMapPref("novel_book_type_map", typeMap);
    }

    /**
     * Reads a flag set by markCloudFlag, false when unset.
     */
    public static boolean isCloudFlagSet(final String flagKey) {
        final Context context;
        final SharedPreferences prefs;
        context = AppContext.getContext();
        prefs = context.getSharedPreferences("cloudsync", Context.MODE_PRIVATE);
        return prefs.getBoolean(flagKey, false);
    }

    /**
     * Saves the current uid to cloudsync unless it is anonymous; getUid is called a second time
     * for the value written.
     */
    public static void saveCloudUid() {
        String uid;
        Context context;
        try {
            uid = ConfigUtils.getUid();
            if (TextUtils.equals(uid, "anonymous")) {
                return;
            }
            context = AppContext.getContext();
            final Editor editor = context.getSharedPreferences("cloudsync", Context.MODE_PRIVATE)
                    .edit();
            editor.putString("uid", ConfigUtils.getUid());
            editor.apply();
        } catch (final OutOfMemoryError e) {
            System.gc();
        }
    }

    /**
     * Returns anonymous when no uid was saved, the same value that markCloudFlag and saveCloudUid
     * skip.
     */
    public static String getCloudUid() {
        final Context context;
        final SharedPreferences prefs;
        context = AppContext.getContext();
        prefs = context
                .getSharedPreferences("cloudsync", Context.MODE_PRIVATE);
        return prefs.getString("uid", "anonymous");
    }

}
