/*
 * Drives the reader page with the same inputs a user produces: synthetic touches on the widget, a
 * theme action, and a render of the page into a bitmap. Before each test, reader state is reset
 * through ReaderJoinTest, a book is opened from the detail screen against a fresh local
 * NovelServer, and the test waits until a chapter is shown. Page position is read back from the
 * shared ReaderManager singleton. tearDown stops the server, closes the reader and turns night
 * mode off so later tests start in day mode.
 */
package com.baidu.searchbox.discovery.novel;

import static com.baidu.searchbox.discovery.novel.CommentScreensTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.baidu.searchbox.story.NovelCoreReaderManagerCallbackImpl;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import app.download.ReaderManager;
import novel.reader.core.controller.ReaderController;
import novelserver.NovelServer;

/** The reader page as a user meets it: touches on the widget, the menu zone, a theme, the page's header. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReaderPageJoinTest {
    final Application app = RuntimeEnvironment.getApplication();
    final NovelCoreReaderManagerCallbackImpl host = new NovelCoreReaderManagerCallbackImpl(app);
    NovelServer server;
    ReaderController controller;
    ZLAndroidWidget widget;

    @Before
    public void openBook() throws Exception {
        ReaderJoinTest.resetReader();
        // The server is assigned inline so that tearDown can stop it even though it is started
        // inside the open call.
        FBReader activity = ReaderJoinTest.openFromDetail(server = NovelServer.start(), host, 0).get(); // chapter 1
        controller = activity.controller;
        widget = activity.widget;
        // Touches and drawing assume a laid-out chapter, so nothing runs until shownChapter is
        // set.
        await(() -> controller.shownChapter != null);
    }

    @After
    public void tearDown() {
        server.stop();
        ReaderJoinTest.closeReader();
        // Night mode lives in a singleton that outlives the test, and themeActionSwitchesNightMode
        // leaves it on.
        support.DisplayManager.getInstance().nightMode = false;
    }

    /**
     * Every event uses downTime 0 and y = 200, so only the action and x vary between touches.
     */
    void touch(int action, int x) {
        widget.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 200, 0));
    }

    @Test
    public void tapOnTheRightAndDragTurnPages() {
        int w = widget.getWidth();
        // A tap 10 px inside the right edge turns forward, so the page index goes from 0 to 1.
        touch(MotionEvent.ACTION_DOWN, w - 10);
        touch(MotionEvent.ACTION_UP, w - 10);
        assertEquals(1, ReaderManager.sInstance.getCurrentPage());
        // A drag from the left edge to the right edge turns back, so the index returns from 1 to
        // 0.
        touch(MotionEvent.ACTION_DOWN, 10);
        touch(MotionEvent.ACTION_MOVE, w / 2);
        touch(MotionEvent.ACTION_UP, w - 10);
        assertEquals(0, ReaderManager.sInstance.getCurrentPage());
    }

    @Test
    public void middleTapShowsTheHostsMenu() {
        touch(MotionEvent.ACTION_DOWN, widget.getWidth() / 2);
        touch(MotionEvent.ACTION_UP, widget.getWidth() / 2);
        // A middle tap must open the host menu without turning, so the page stays at 0.
        assertEquals(4, controller.menu.items.get(0).id); // the comment item
        assertEquals(0, ReaderManager.sInstance.getCurrentPage());
    }

    @Test
    public void themeActionSwitchesNightMode() {
        controller.runAction("defaultDark", 0, 0);
        // The action's effects are posted to the main looper, and idling runs them before the
        // three flags are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ReaderManager.sInstance.isNightMode());
        assertTrue(support.DisplayManager.getInstance().nightMode);
        assertTrue(host.nightModeFlag && host.fullscreen);
    }

    @Test
    public void footerLeavesTheHeaderDrawn() {
        // The whole widget is drawn offscreen and pixel (0,0) is taken as the background. Every
        // pixel in the top-inset band that differs from it counts as header, and at least one such
        // pixel must be found.
        Bitmap page = Bitmap.createBitmap(widget.getWidth(), widget.getHeight(), Bitmap.Config.ARGB_8888);
        widget.draw(new Canvas(page));
        int background = page.getPixel(0, 0), drawn = 0;
        for (int x = 0; x < page.getWidth(); x++) {
            for (int y = 0; y < controller.topInset.getValue(); y++) {
                if (page.getPixel(x, y) != background) drawn++;
            }
        }
        assertNotEquals(0, drawn);
    }
}
