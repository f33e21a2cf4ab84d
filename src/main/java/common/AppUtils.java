/*
 * Static lookups into the running reader. AppHolder.instance, when it is a ReaderController,
 * supplies page state, settings, renderer, full-screen flag and the keyguard context.
 * ReaderBaseActivity.current supplies the activity and tells an FBReader from a
 * LiteReaderActivity. Every getter tests for absence first, so callers get null or false instead
 * of an exception when no reader runs.
 */
package common;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.view.WindowInsets;

import app.download.ReaderBaseActivity;
import com.baidu.searchbox.reader.litereader.view.LiteReaderActivity;
import config.ReaderSettings;
import core.AppHolder;
import helper.PageRenderer;
import novel.reader.core.controller.ReaderController;
import org.geometerplus.android.fbreader.FBReader;
import org.json.JSONObject;
import textview.PageState;

/** The running reader's objects (null or false while no reader is open). */
public final class AppUtils {
    static ReaderController controller() {
        // instanceof is false for null, so an empty holder and a holder of another type both give
        // null.
        return AppHolder.instance instanceof ReaderController ? (ReaderController) AppHolder.instance : null;
    }

    public static Activity getCurrentActivity() {
        return ReaderBaseActivity.current;
    }

    public static PageState getPageState() {
        ReaderController c = controller();
        return c == null ? null : c.pageState;
    }

    public static ReaderSettings getReaderSettings() {
        // Settings are handed out only while a ReaderController is held, even though getInstance
        // itself takes no controller.
        return controller() == null ? null : ReaderSettings.getInstance();
    }

    public static FBReader getReader() {
        return ReaderBaseActivity.current instanceof FBReader ? (FBReader) ReaderBaseActivity.current : null;
    }

    public static FBReader getFBReader() {
        // Returns the same result as getReader.
        return getReader();
    }

    public static LiteReaderActivity getLiteReader() {
        return ReaderBaseActivity.current instanceof LiteReaderActivity ? (LiteReaderActivity) ReaderBaseActivity.current : null;
    }

    /** The open book's extra JSON, or null. */
    public static JSONObject getExtraJson() {
        AppHolder h = AppHolder.instance;
        try {
            // Any missing link in the chain gives null, and so does malformed JSON text, through
            // the exception the JSONObject constructor throws.
            return h == null || h.bookInfo == null || h.bookInfo.extraJson == null ? null : new JSONObject(h.bookInfo.extraJson);
        } catch (Exception e) {
            return null;
        }
    }

    public static PageRenderer getPageRenderer() {
        ReaderController c = controller();
        // Each call wraps the controller's page widget in a new PageRenderer.
        return c == null ? null : new PageRenderer(c.getPageWidget());
    }

    public static String getBookTitle() {
        // Null without a holder. Otherwise it returns whatever getBookInfoValue gives for "title".
        return AppHolder.instance == null ? null : AppHolder.instance.getBookInfoValue("title");
    }

    public static boolean isFullScreen() {
        ReaderController c = controller();
        return c != null && c.fullScreen;
    }

    /** True while the device's keyguard is not locked. */
    public static boolean isUnlocked() {
        ReaderController c = controller();
        // With no controller there is no context to ask, so this counts as locked.
        if (c == null) return false;
        KeyguardManager k = (KeyguardManager) c.context.getSystemService(Context.KEYGUARD_SERVICE);
        // A missing KeyguardManager counts as unlocked.
        return k == null || !k.isKeyguardLocked();
    }

    /** Barrage (on-screen comments) is on when the reader's param "barrage" is "1". */
    public static boolean isBarrageEnabled() {
        // Calling equals on the literal makes a missing param read as off. Any value other than
        // "1" is off too.
        return AppHolder.instance != null && "1".equals(AppHolder.instance.params.get("barrage"));
    }

    /** Compact footer layout is on when the reader's param "compact_layout" is "1". */
    public static boolean isCompactLayout() {
        return AppHolder.instance != null && "1".equals(AppHolder.instance.params.get("compact_layout"));
    }

    /** True when the reader activity's window reports a display cutout. */
    public static boolean hasNotch() {
        Activity a = getCurrentActivity();
        // getRootWindowInsets is null while the decor view is not attached, so an unattached
        // window reports no notch.
        WindowInsets insets = a == null ? null : a.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }
}
