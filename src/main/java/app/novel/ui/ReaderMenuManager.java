/*
 * Builds the reader menu and carries out the comment, reward and member actions it triggers. It is
 * a single-constant enum. getInstance captures the application context into a static field the
 * first time it is called, and every later method uses that field. buildReaderMenu adds the
 * comment item and wires ReaderMenuItemHandler and ReaderMenuActionHandler back to this instance,
 * and those handlers call the static wrappers below. Each network action checks connectivity first
 * and shows the net-error toast when offline.
 */
package app.novel.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import app.download.BookInfo;
import com.baidu.searchbox.discovery.novel.DiscoveryNovelCommentActivity;
import com.baidu.searchbox.discovery.novel.DiscoveryNovelWebCommentActivity;
import com.baidu.searchbox.discovery.novel.NovelInputUserNameActivity;
import com.baidu.searchbox.discovery.novel.guide.NovelFloatGuideActivity;
import com.baidu.searchbox.reader.view.ReaderMenu;
import com.example.novelaarmerge.R;

import common.ColorUtils;
import config.NovelConfig;
import member.MemberEntrance;
import menu.MenuItem;
import menu.WebMenuItem;
import network.NovelRouter;
import prefs.PreferenceStore;
import reader.ChapterPosition;
import reader.ReaderSession;
import support.NovelHelper;
import en.NovelRuntime;

/**
 * 阅读器菜单管理单例。
 *
 * <p>获取方式：{@code ReaderMenuManager.getInstance(context).buildReaderMenu(bookInfo)}。</p>
 */
public enum ReaderMenuManager {

    /**
     * The only constant, returned by getInstance.
     */
    sInstance;

    /**
     * Set once by getInstance, so getInstance must run before any method that reads it.
     */
    public static Context appContext;

    public static final boolean DEBUG = NovelConfig.DEBUG;

    /**
     * Only the first context is used; later calls return the same instance without replacing
     * appContext.
     */
    public static ReaderMenuManager getInstance(Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
        return sInstance;
    }

    public ReaderMenu buildReaderMenu(BookInfo bookInfo) {
        // A book of type 4 gets this menu back with no comment item and no listeners.
        ReaderMenu readerMenu = new ReaderMenu(appContext);
        // 类型为 4 的书不添加评论菜单
        if (bookInfo.type != 4) {
            // Id 4 is the comment item; its icons switch between day and night.
            MenuItem commentItem = readerMenu.addMenuItem(4, R.string.novel_comment, R.drawable.bdreader_actionbar_comment_icon_day, R.drawable.bdreader_actionbar_comment_icon_night);
            // Only a web-backed comment item gets the tieba comment title.
            if (commentItem instanceof WebMenuItem) {
                String commentText = appContext.getResources().getString(R.string.novel_tieba_comment);
                ((WebMenuItem) commentItem).setTitle(commentText);
            }
            // 当前阅读的章节属于这本书时取其 cid
            ReaderSession reader = ReaderSession.getInstance();
            // Stays empty when there is no reader session or the session is on another book.
            String cid = "";
            if (reader != null) {
                long gid = NovelHelper.parseGid(bookInfo.bookId);
                ChapterPosition currentChapterInfo = reader.currentChapter;
                // For example, a book id that parses to gid 123 while the session's current
                // chapter has gid 123 supplies that chapter's cid; gid 124 leaves it empty.
                if (currentChapterInfo != null && currentChapterInfo.gid == gid) {
                    cid = currentChapterInfo.cid;
                }
            }
            // Handlers are created per menu and keep this instance to call back into.
            readerMenu.setOnMenuItemClickListener(new ReaderMenuItemHandler(this, cid));
            readerMenu.setActionHandler(new ReaderMenuActionHandler(this));
        }
        return readerMenu;
    }

    public final void openComments(Context context, BookInfo bookInfo) {
        if (!NovelRuntime.isNetworkAvailable(appContext)) {
            ColorUtils.showToast(appContext.getResources().getString(R.string.novel_net_error));
            return;
        }
        // Runs only after the connectivity check passes.
        NovelHelper.openComments(context, bookInfo);
    }

    public final void openCommentEditor(MenuItem item, Context context, BookInfo bookInfo) {
        // The click is logged before the network check, so offline taps are counted too.
        NovelStat.logCommentClick();
        if (!NovelRuntime.isNetworkAvailable(appContext)) {
            ColorUtils.showToast(appContext.getResources().getString(R.string.novel_net_error));
            return;
        }
        // A web-backed item with id 4 opens the web comment page with its URL; every other item
        // uses the native flow.
        if (item.id == 4 && (item instanceof WebMenuItem)) {
            WebMenuItem webItem = (WebMenuItem) item;
            // A non-Activity context starts nothing in either branch.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                Intent intent = new Intent();
                intent.setClass(context, DiscoveryNovelWebCommentActivity.class);
                intent.putExtra("bdsb_light_start_url", webItem.getUrl());
                if (DEBUG) {
                    Log.d("ReaderMenuManger", "menu jump h5 comment url: " + webItem.getUrl());
                }
                NovelRouter.startActivity(activity, intent);
            }
        } else if (context instanceof Activity) {
            Activity activity = (Activity) context;
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            // The stored user name decides whether the native flow needs a name first.
            String inputUserName = prefs.getString("key_novel_user_name", null);
            Intent intent = new Intent();
            // Any exception while parsing the gid or starting the activity is printed and
            // swallowed, so the tap silently does nothing.
            try {
                long gid = NovelHelper.parseGid(bookInfo.bookId);
                // 未设置用户名时先进入输入用户名页
                if (TextUtils.isEmpty(inputUserName)) {
                    intent.setClass(context, NovelInputUserNameActivity.class);
                    intent.putExtra("gid", gid);
                    // key_from 1 goes only to the name input page, next to the gid.
                    intent.putExtra("key_from", 1);
                } else {
                    intent.setClass(context, DiscoveryNovelCommentActivity.class);
                    intent.putExtra("gid", gid);
                }
                NovelRouter.startActivity(activity, intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the given string as a scheme and records the reward entry in the NOVEL_SP_READER
     * store.
     */
    public final void showRewardTip(String commentText) {
        if (!NovelRuntime.isNetworkAvailable(appContext)) {
            ColorUtils.showToast(appContext.getResources().getString(R.string.novel_net_error));
            return;
        }
        // An empty string skips both the scheme and the stored flag.
        if (!TextUtils.isEmpty(commentText)) {
            ColorUtils.openScheme(commentText);
            PreferenceStore.get("NOVEL_SP_READER").putBoolean("key_reward_enter_action", true);
        }
    }

    /**
     * Opens the member entrance once the connectivity check passes.
     */
    public void runNetworkAction(String memberReaderTopIcon) {
        if (!NovelRuntime.isNetworkAvailable(appContext)) {
            ColorUtils.showToast(appContext.getResources().getString(R.string.novel_net_error));
            return;
        }
        MemberEntrance.open();
    }

    /**
     * Static wrappers used by the menu handlers to reach the instance methods.
     */
    public static void runMenuItem(ReaderMenuManager mgr, MenuItem item, Context context, BookInfo bookInfo) {
        mgr.openCommentEditor(item, context, bookInfo);
    }

    public static void runRewardAction(ReaderMenuManager mgr, String commentText) {
        mgr.showRewardTip(commentText);
    }

    public static void openCommentList(ReaderMenuManager mgr, Context context, BookInfo bookInfo) {
        mgr.openComments(context, bookInfo);
    }

    /**
     * Opens the float guide page with guide type disallow_offline.
     */
    public static void showOfflineGuide(Context context) {
        Intent intent = new Intent(context, NovelFloatGuideActivity.class);
        intent.putExtra("guide_type", "disallow_offline");
        // NEW_TASK is required because context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
