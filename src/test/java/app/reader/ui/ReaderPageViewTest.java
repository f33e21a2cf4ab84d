/*
 * Robolectric tests for the reader's page view, each starting from a book opened through the
 * ReaderManagerTest helpers with the view sized to 720 by 1280 and one chapter titled "Chapter
 * One" added to the page model. The tests cover tap zones, theme and layout switching, footer and
 * header text placement, color schemes, style actions, chapter mark filtering and voice playback.
 * Drawing is checked without pixels: Recorder turns every drawString and drawBattery call into a
 * "text@x,y" entry in the shared drawn list, and tests clear that list between draws. Work posted
 * to the main looper is run with explicit idle calls before its results are asserted.
 */
package app.reader.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import app.AppContext;
import app.download.ReaderManager;
import app.download.ReaderManagerTest;
import book.PageData;
import chapter.ChapterMark;
import config.ReaderSettings;
import engine.PageCanvas;
import novel.reader.core.controller.ReaderController;
import org.geometerplus.fbreader.fbreader.VoicePlayManager;
import scrolling.TapAction;
import style.StyleCollection;

@RunWith(RobolectricTestRunner.class)
public class ReaderPageViewTest {
    ReaderManager rm;
    ReaderController c;
    ReaderPageView view;
    /**
     * Every entry is "text@x,y", or "battery@left,y level" for the battery, in call order, so
     * drawn.get(0) is the first thing painted.
     */
    final List<String> drawn = new ArrayList<>();

    /**
     * Neither override calls super, so these calls are only recorded, while getStringWidth still
     * measures against the real 720 by 200 bitmap canvas that the expected x positions use.
     */
    class Recorder extends PageCanvas {
        Recorder() {
            super(new Canvas(Bitmap.createBitmap(720, 200, Bitmap.Config.ARGB_8888)));
        }

        @Override
        public void drawString(int x, int y, String s) {
            drawn.add(s + "@" + x + "," + y);
        }

        @Override
        public void drawBattery(int left, int y, int w1, int w2, int thin, int line, int gap, int height, int level) {
            drawn.add("battery@" + left + "," + y + " " + level);
        }
    }

    @Before
    public void setUp() {
        AppContext.init(RuntimeEnvironment.getApplication());
        // appContext is a static field, so it is reset here before init rather than left over from
        // an earlier test.
        ReaderManager.appContext = null;
        rm = ReaderManager.init(RuntimeEnvironment.getApplication());
        rm.readerHost = ReaderManagerTest.host();
        c = ReaderManagerTest.open(ReaderManagerTest.book("9", 0));
        view = (ReaderPageView) c.currentView;
        // The fixed size makes the tap coordinates and footer positions below deterministic; the
        // footer's right edge, for example, is 720 - 30 = 690.
        view.width = 720;
        view.height = 1280;
        // This chapter title is what the footer centers and what MarkFilter matches by name.
        c.getBookModel().pageModel.chapters.chapters.add(new ChapterMark("Chapter One", null, "c1"));
    }

    @Test
    public void tapRulesVerticalZonesFlickOnlyAndOverride() {
        // In vertical mode a tap near the bottom left at (10, 1200) turns forward to page 1.
        c.viewSettings.horizontal.setValue(false);
        view.onSingleTap(10, 1200);
        assertEquals(1, rm.getCurrentPage());
        c.viewSettings.horizontal.setValue(true);
        // With flick-only turning, a tap at the right edge no longer turns, so the page stays at
        // 1.
        c.viewSettings.fingerScrolling.setValue(TapAction.byFlick);
        view.onSingleTap(700, 600);
        assertEquals(1, rm.getCurrentPage());
        c.tapTurnOverridden = true;
        assertTrue(new PageTurnAction(c, true, true).isEnabled());
    }

    @Test
    public void themeChangeSwitchesTheLayoutMode() {
        // Layout mode 2 with the dark theme leads to orientationMode 1, while mode 0 with the gray
        // theme keeps 0; idle runs the posted theme work before each check.
        rm.setLayoutMode(2);
        new ThemeChange(c, "defaultDark").execute();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rm.orientationMode);
        rm.setLayoutMode(0);
        new ThemeChange(c, "gray").execute();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, rm.orientationMode);
        assertEquals(view.getBackgroundColor().argb, 0xffe0e0e0);
    }

    @Test
    public void footerPlacesPercentTitleAndInLandscapeTimeAndBattery() {
        // The footer shows this progress with one decimal: 0.4567 becomes "45.7%".
        c.getBookModel().pageModel.progress = 0.4567f;
        Recorder ctx = new Recorder();
        PageData page = new PageData(0, "x");
        view.getFooterPainter().drawFooter(ctx, page, true);
        // bottom inset 40 - 12 + icon 3 - footer height 5 = 26; right = 720 - 30; left = 30 + 2
        assertTrue(drawn.contains("45.7%@" + (690 - ctx.getStringWidth("45.7%")) + ",26"));
        // The title is centered between left 32 and right 690: (32 + 690 - width) / 2, which is
        // (722 - width) / 2.
        assertTrue(drawn.contains("Chapter One@" + (722 - ctx.getStringWidth("Chapter One")) / 2 + ",26"));
        // In portrait only the percentage and the title are drawn, with no time or battery.
        assertEquals(2, drawn.size());
        drawn.clear();
        // A null page still draws exactly one string.
        view.getFooterPainter().drawFooter(ctx, null, true);
        assertEquals(1, drawn.size());
        drawn.clear();
        // With the last argument false, the percentage drawn is "100.0%" instead of the model's
        // progress.
        view.getFooterPainter().drawFooter(ctx, page, false);
        assertTrue(drawn.get(0).startsWith("100.0%@"));
        // Under the default settings the repaint task does not reset the widget; it resets once
        // only after the page turn mode becomes 1 and the layout becomes vertical.
        view.getFooterPainter().repaintTask.run();
        assertEquals(0, c.widget.resetCount);
        rm.setPageTurnMode(1);
        c.viewSettings.horizontal.setValue(false);
        view.getFooterPainter().repaintTask.run();
        assertEquals(1, c.widget.resetCount);
    }

    @Test
    @Config(qualifiers = "land")
    public void footerInLandscapeDrawsBatteryAndTime() {
        // The battery level of 80 is passed through unchanged as the last value of the recorded
        // battery entry.
        c.batteryInfo = new ReaderController.BatteryInfo(80);
        view.getFooterPainter().drawFooter(new Recorder(), new PageData(0, "x"), true);
        // battery y = 12 + 5 - 11 - 5 + 1; time x = 32 + 17 + 10
        assertEquals("battery@32,2 80", drawn.get(0));
        assertTrue(drawn.get(1).startsWith(org.geometerplus.zlibrary.core.library.ZLibrary.Instance().getCurrentTimeString() + "@59,26"));
    }

    @Test
    public void headerDrawsShortenedChapterAndRightAlignedTitle() {
        Recorder ctx = new Recorder();
        view.getPageInfoPainter().draw(ctx, new PageData(0, "A very long chapter name"));
        // chapter: x = 30 + 1, y = 100 - 6 - 7; title: y = 100 - 6 - 8 - 12 + 14
        assertEquals("A very lon…@31,87", drawn.get(0));
        // "Book 9" comes from the book opened in setUp with id "9"; it is right-aligned against x
        // = 690.
        assertEquals("Book 9@" + (690 - ctx.getStringWidth("Book 9")) + ",88", drawn.get(1));
    }

    @Test
    public void colorSchemesByThemeName() {
        ColorScheme eye = new ColorScheme("eye_friendly");
        // Theme names select the option values: "lite_yellow" and an unknown name share one
        // background, dark text has alpha 128, and option names carry the theme name as a prefix,
        // as in "eye_friendly:Text".
        assertEquals(0x8a1d321b, eye.headerTitleOption.getValue().argb);
        assertEquals(new ColorScheme("lite_yellow").background.getValue().argb, new ColorScheme("other").background.getValue().argb);
        assertEquals(128, new ColorScheme("defaultDark").text.getValue().alpha);
        assertEquals("eye_friendly:Text", eye.text.name);

    }

    @Test
    public void styleActionsSaveAndRelayout() {
        // The action changes pageState.mode only while pageState is active.
        c.pageState.active = true;
        // colorScheme2 stores index 2 in the base style and sets mode 2; saveFontSize writes 18
        // under now_text_size_sp in the sp_novel preferences, and each action resets the view
        // once, so resetCount is 2.
        c.runAction("colorScheme2", 0, 0);
        assertEquals(2, (int) StyleCollection.getInstance().getBaseStyle().indexOption.getValue());
        assertEquals(2, c.pageState.mode);
        c.runAction("saveFontSize", 0, 0);
        assertEquals(18, RuntimeEnvironment.getApplication().getSharedPreferences("sp_novel", 0).getInt("now_text_size_sp", 0));
        assertEquals(2, view.resetCount);
    }

    @Test
    public void markFilterMatchesTitleOrSettingsIndex() {
        MarkFilter f = new MarkFilter();
        ReaderSettings.getInstance().chapterIndex = 0;
        f.currentIndex = 0;
        // An empty filter marks nothing; adding the name of the chapter at index 0 marks it.
        assertFalse(f.isMarked());
        f.addName("Chapter One");
        assertTrue(f.isMarked());
        f = new MarkFilter();
        f.currentIndex = 0;
        // Index matching compares against ReaderSettings.chapterIndex and not currentIndex: with
        // currentIndex still 0, changing the setting from 0 to 5 unmarks the chapter.
        f.addIndex(-1);
        f.addIndex(0);
        assertTrue(f.isMarked());
        ReaderSettings.getInstance().chapterIndex = 5;
        assertFalse(f.isMarked());
    }

    @Test
    public void voiceRunnablesDriveThePlayer() {
        org.geometerplus.android.fbreader.FBReader reader = (org.geometerplus.android.fbreader.FBReader) common.AppUtils.getReader();
        VoicePlayManager m = new VoicePlayManager();
        // startVoice posts its work, so idle must run before the controller holds a play manager,
        // and the 500 ms idle lets the delayed runnables run.
        reader.startVoice(m);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(c.voicePlayManager);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        m.play();
        m.pause();
        m.resume();
        shadowOf(Looper.getMainLooper()).idle();
        rm.stopReading();
        // m.calls records every call made on this manager in order, across play, pause, resume and
        // stopReading.
        assertEquals("[f, f0, f, Z, L]", m.calls.toString());
        com.baidu.searchbox.reader.litereader.view.LiteReaderActivity lite = org.robolectric.Robolectric.buildActivity(com.baidu.searchbox.reader.litereader.view.LiteReaderActivity.class).setup().get();
        // The lite activity is given the same manager, so its first recorded call is the sixth
        // entry.
        lite.startVoice(m);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertNotNull(lite.controller.voicePlayManager);
        assertEquals("f", m.calls.get(5));
        // The controller's own manager is a different object from m and recorded a single call.
        assertEquals("[J]", c.voicePlayManager.calls.toString());
        app.download.ReaderManager.sInstance.readerHost = new com.baidu.searchbox.story.NovelCoreReaderManagerCallbackImpl(reader);
        m.new b().onTrialEnd(); // the module's host records the trial's end with the statistics logger
        shadowOf(Looper.getMainLooper()).idle();
        // Only the prefix and suffix are checked because the middle of the timed event varies
        // between runs.
        String event = app.novel.ui.StatisticsLogger.events.get(app.novel.ui.StatisticsLogger.events.size() - 1);
        assertTrue(event, event.startsWith("timed[tts_trial, ") && event.endsWith(", AI多角色朗读试听时长已用完]"));
    }
}
