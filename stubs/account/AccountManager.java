// Stand-in for the host app's sign-in/account service: signed out unless a test's own call signs in (a login result is posted); stat calls are recorded.
package account;

import java.util.HashMap;

import app.novel.ui.StatisticsLogger;

public class AccountManager {
    public static long lastClickTime;
    private static long lastFastClick;
    private static String uid;
    private static boolean needRefresh;

    /** Signs in (null signs out); a sign-in posts the login result on the event bus, as the host's login does. */
    public static void signIn(String userId) {
        uid = userId;
        if (userId != null) en.NovelRuntime.post((Object) new floatdata.FloatResult());
    }

    public static boolean isSignedIn() {
        return uid != null;
    }

    public static String getUid() {
        return uid;
    }

    public static void setNeedRefresh(boolean refresh) {
        needRefresh = refresh;
    }

    /** Re-reads the sign-in state; the stand-in has nothing to fetch. */
    public static void refreshAccount() {
        needRefresh = false;
    }

    /** True when called again within ms of the last accepted call. */
    public static synchronized boolean isFastClick(long ms) {
        long now = System.currentTimeMillis();
        if (now - lastFastClick >= 0 && now - lastFastClick < ms) {
            return true;
        }
        lastFastClick = now;
        return false;
    }

    /** The host's default menu action: none without a signed-in user. */
    public static boolean handleDefaultAction() {
        return false;
    }

    /** The host browser's font size setting (0 small, 1 middle, 2 large). */
    public static int getFontSizeIndex() {
        return 1;
    }

    public static String getStatFrom(boolean reader) {
        return reader ? "novel" : "";
    }

    public static String getStatTag(String adType) {
        return "";
    }

    public static void logStatEvent(String id, String type, String page, String value, String ext, String source,
                                    HashMap<String, String> params) {
        StatisticsLogger.record("stat", id, type, page, value, ext, source, params);
    }
}
