/*
 * Robolectric tests of the reader menu that ReaderMenuManager builds for a book: which items and
 * handlers it gets, how comment, member, reward, offline-download and listen taps behave online
 * and offline, and the controller factory and offline guide. setUp resets the statics that carry
 * state between tests (the manager's context, the click debounce time and the downloading book
 * id). Each test then starts from a fresh menu for book 4001 of type 1.
 */
package app.novel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.baidu.searchbox.discovery.novel.DiscoveryNovelCommentActivity;
import com.baidu.searchbox.discovery.novel.NovelInputUserNameActivity;
import com.baidu.searchbox.discovery.novel.guide.NovelFloatGuideActivity;
import com.baidu.searchbox.novel.view.activity.NovelDownloadListActivity;
import com.baidu.searchbox.reader.view.ReaderMenu;
import com.example.novelaarmerge.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import account.AccountManager;
import app.download.BookInfo;
import member.MemberEntrance;
import menu.WebMenuItem;
import offline.OfflineBookManager;

@RunWith(RobolectricTestRunner.class)
public class ReaderMenuTest {
    Activity activity;
    BookInfo book;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReaderMenuManager.appContext = null;
        // Zero lets the first tap pass the debounce check.
        AccountManager.lastClickTime = 0;
        OfflineBookManager.downloadingBookId = null;
        book = new BookInfo();
        book.bookId = "4001";
        book.type = 1;
    }

    ReaderMenu menu() {
        // A new menu is built on each call, so it reflects the state at that moment.
        return ReaderMenuManager.getInstance(activity).buildReaderMenu(book);
    }

    Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    void networkOff() {
        // A null active network is what the menu treats as offline.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void menuHasCommentItemAndHandlersButNotForLocalBooks() { // J25
        ReaderMenu menu = menu();
        // A type-1 book gets one item, id 4, and with no chapter open its comment text is empty.
        assertEquals(1, menu.items.size());
        assertEquals(4, menu.items.get(0).id);
        assertTrue(menu.itemListener instanceof ReaderMenuItemHandler);
        assertTrue(menu.actionHandler instanceof ReaderMenuActionHandler);
        assertEquals("", ((ReaderMenuItemHandler) menu.itemListener).commentText);
        novel.reader.core.controller.ReaderController controller = novel.reader.core.controller.ReaderController.open(activity, book);
        controller.bookModel.pageModel.chapters.chapters.add(new chapter.ChapterMark("7", null, "c7"));
        controller.jumpToChapter(0); // the reader shows chapter c7 of book 4001
        // Rebuilt with the reader on chapter c7, the handler takes c7 as its comment text.
        menu = menu();
        // Clearing the session before the assert shows the text was captured at build time.
        reader.ReaderSession.INSTANCE.bookInfo = null;
        assertEquals("c7", ((ReaderMenuItemHandler) menu.itemListener).commentText);
        menu.tapItem(new menu.MenuItem(6), activity, book);
        // Item 6, with a book open in the reader, sets the reward-entry flag.
        assertTrue(activity.getSharedPreferences("NOVEL_SP_READER", 0).getBoolean("key_reward_enter_action", false));
        book.type = 4;
        menu = menu();
        // A type-4 book gets no items and no item listener.
        assertTrue(menu.items.isEmpty());
        assertNull(menu.itemListener);
    }

    @Test
    public void commentItemAsksForANameFirstThenOpensComments() { // J26 ids 3/4
        ReaderMenu menu = menu();
        menu.tapItem(menu.items.get(0), activity, book);
        // No name is stored yet, so the first tap asks for one and passes the book id as a long
        // gid.
        Intent ask = next();
        assertEquals(NovelInputUserNameActivity.class.getName(), ask.getComponent().getClassName());
        assertEquals(4001L, ask.getLongExtra("gid", -1));
        NovelInputUserNameActivity input = Robolectric.buildActivity(NovelInputUserNameActivity.class, ask).setup().get();
        ((EditText) input.findViewById(R.id.novel_user_name_input)).setText("读者");
        // Confirming a name opens the comments for the same gid and closes the input screen.
        input.findViewById(R.id.novel_user_name_ok).performClick();
        Intent comments = shadowOf(input).getNextStartedActivity();
        assertEquals(DiscoveryNovelCommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(4001L, comments.getLongExtra("gid", -1));
        assertTrue(input.isFinishing());

        menu.tapItem(menu.items.get(0), activity, book);
        // With a name now stored, the next tap goes straight to the comments.
        assertEquals(DiscoveryNovelCommentActivity.class.getName(), next().getComponent().getClassName());
        // A web item with id 4 hands its own URL to the started screen.
        menu.tapItem(new WebMenuItem(4, "http://127.0.0.1:9/h5comment"), activity, book);
        assertEquals("http://127.0.0.1:9/h5comment", next().getStringExtra("bdsb_light_start_url"));
    }

    @Test
    public void memberAndRewardItemsNeedTheNetwork() { // J26 ids 5/6
        int opened = MemberEntrance.opened;
        ReaderMenu menu = menu();
        menu.tapItem(new menu.MenuItem(5), activity, book);
        // Item 5 counts one more member-entrance opening.
        assertEquals(opened + 1, MemberEntrance.opened);
        menu.tapItem(new menu.MenuItem(6), activity, book);
        // Here item 6 leaves the reward flag unset, unlike the earlier test where a book was open
        // in the reader.
        assertFalse(activity.getSharedPreferences("NOVEL_SP_READER", 0).getBoolean("key_reward_enter_action", false));
        networkOff();
        menu.tapItem(new menu.MenuItem(5), activity, book);
        menu.tapItem(menu.items.get(0), activity, book);
        assertEquals(opened + 1, MemberEntrance.opened);
        assertNull(next());
        // Offline, item 5 opens nothing, the comment item starts no screen, and a network-error
        // toast shows.
        assertEquals(activity.getString(R.string.novel_net_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineDownloadIsDebouncedAndOneBookAtATime() throws Exception { // J27 action 4
        ReaderMenu menu = menu();
        OfflineBookManager.downloadingBookId = "4002";
        // Another book already downloading refuses the action with the downloading toast.
        assertFalse(menu.tapAction(4, activity, book));
        assertEquals(activity.getString(R.string.novel_downloading_toast_string), ShadowToast.getTextOfLatestToast());
        // Waits out the tap debounce so the next tap is not swallowed.
        Thread.sleep(510);
        OfflineBookManager.downloadingBookId = "4001";
        assertTrue(menu.tapAction(4, activity, book));
        Intent list = next();
        assertEquals(NovelDownloadListActivity.class.getName(), list.getComponent().getClassName());
        // A tap while this same book is downloading opens the download list for that book id.
        assertEquals("4001", list.getStringExtra("book_id"));
        // An immediate second tap falls inside the debounce window and starts nothing.
        assertFalse(menu.tapAction(4, activity, book));
        assertNull(next());
        Thread.sleep(510);
        networkOff();
        ShadowToast.reset();
        // Offline, the action fails with the network-error toast; the toast log is reset first so
        // an old toast cannot satisfy the check.
        assertFalse(menu.tapAction(4, activity, book));
        assertEquals(activity.getString(R.string.novel_net_error), ShadowToast.getTextOfLatestToast());
        assertNull(next());
    }

    @Test
    public void listenAndUnknownActions() { // J27 action 9
        ReaderMenu menu = menu();
        assertTrue(menu.tapAction(9, activity, book));
        // Action 9 starts playback; the flag is then cleared by hand for the next step.
        assertTrue(voice.VoiceManager.getInstance().isPlaying());
        voice.VoiceManager.getInstance().playing = false;
        record.ListenRecord saved = new record.ListenRecord();
        saved.bookId = "4001";
        saved.chapterId = "c2";
        saved.offset = 120;
        common.ColorUtils.saveListenRecord(saved);
        Intent[] started = new Intent[1];
        // A host that only captures the started intent replaces the recording one.
        app.download.ReaderManager.init(activity).readerHost = new ext.core.core.ext.ReaderApplication() {
            @Override
            public void startReaderActivity(Context context, Intent intent, boolean flag) {
                started[0] = intent;
            }
        };
        assertTrue(menu.tapAction(9, activity, book)); // resumes: the book itself, at the record's chapter and offset
        // Cleared straight away so no other test sees this host or a playing state.
        app.download.ReaderManager.sInstance.readerHost = null;
        voice.VoiceManager.getInstance().playing = false;
        // The book itself is passed, and its extraJson and offset are overwritten from the saved
        // listen record.
        assertSame(book, started[0].getSerializableExtra("book_info"));
        assertEquals("{\"cid\":\"c2\"}", book.extraJson);
        assertEquals("120", book.offset);
        // An unhandled action id returns false.
        assertFalse(menu.tapAction(7, activity, book));
    }

    @Test
    public void controllerFactoryMakesANewControllerEachTime() { // J34
        NovelControllerFactory f = new NovelControllerFactory();
        assertTrue(f.createController() instanceof NovelControllerImpl);
        // Each call returns a distinct instance.
        assertFalse(f.createController() == f.createController());
    }

    @Test
    public void offlineGuideOpensAsNewTask() { // J28
        ReaderMenuManager.showOfflineGuide(activity);
        Intent i = next();
        assertEquals(NovelFloatGuideActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("disallow_offline", i.getStringExtra("guide_type"));
        assertTrue((i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
