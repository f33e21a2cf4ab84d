/*
 * Robolectric tests for several reader helpers: sentence splitting and cleaning, the font JS API's
 * status codes, intent payload parsing and resolving, bitmap cache eviction, and last-page
 * reporting with catalog-growth checks. The last test opens a book through ReaderManagerTest's
 * static helpers, so it shares that class's recorded host calls.
 */
package app;

import static org.junit.Assert.*;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.example.novelaarmerge.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import app.bitmap.BitmapCache;
import app.download.BookInfo;
import app.download.CatalogItem;
import app.download.CatalogResult;
import app.download.NovelItem;
import app.download.ReaderManager;
import app.download.ReaderManagerTest;
import app.intent.IntentPayload;
import app.intent.ResolveTask;
import app.lastpage.CatalogLoadCallback;
import app.lastpage.LastPageHelper;
import app.reader.ui.SentenceSplitter;
import jsbridge.JsApiRequest;
import jsbridge.JsBridge;
import novel.reader.core.controller.ReaderController;

@RunWith(RobolectricTestRunner.class)
public class ReaderHelpersTest {
    final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void sentencesAreSplitOnTerminatorsAndQuotes() {
        // The splitter is a singleton, so its sentence map keeps every item split so far, keyed by
        // item id.
        SentenceSplitter s = SentenceSplitter.getInstance();
        NovelItem item = new NovelItem();
        item.id = "n1";
        // Shows trimming and splits at '.', '?' and line breaks, with the terminators themselves
        // dropped.
        item.content = "  First line. Second?  Third\nFourth  ";
        s.splitSentences(item);
        assertEquals(Arrays.asList("First line", "Second", "Third", "Fourth"), s.sentenceMap.get("n1").sentences);
        item.id = "n2";
        // Curly quotes split as well and are removed, giving three sentences.
        item.content = "他说“你好。”走了。";
        s.splitSentences(item);
        assertEquals(Arrays.asList("他说", "你好", "走了"), s.sentenceMap.get("n2").sentences);
        assertEquals(1, s.getSentenceIndex("n2", "你好", null));
        // When the text is absent, the result is the fallback sentence's index minus one: 走了 at 2
        // gives 1, 他说 at 0 gives -1.
        assertEquals(1, s.getSentenceIndex("n2", "gone", "走了"));
        assertEquals(-1, s.getSentenceIndex("n2", "gone", "他说"));
        // An unknown or empty item id gives 0 rather than -1.
        assertEquals(0, s.getSentenceIndex("n9", "你好", null));
        assertEquals(0, s.getSentenceIndex("", "你好", null));
    }

    @Test
    public void cleaningStripsQuotesTrailingPunctuationAndExtraSpace() {
        SentenceSplitter s = SentenceSplitter.getInstance();
        assertEquals("", s.cleanSentence(null));
        // Runs of spaces and tabs fold to one space and the tail is trimmed.
        assertEquals("a b", s.cleanSentence("a  \t b  "));
        assertEquals("Hi", s.cleanSentence("\u3000\u3000Hi!!"));
        // Quotes and line breaks go, yet the ideographic space before the closing quote survives,
        // while leading ones are stripped as in the previous case.
        assertEquals("x\u3000", s.cleanSentence("“x\r\n\u3000”"));
        // A sentence of nothing but ellipsis punctuation is left whole, and so is an ASCII "..."
        // after a word.
        assertEquals("……", s.cleanSentence("……"));
        assertEquals("Wait...", s.cleanSentence("Wait..."));
    }

    @Test
    public void fontApiAnswersScaleAndErrorCodes() throws Exception {
        JsApiRequest r = new JsApiRequest("getFontScale");
        // Status 1001 for a missing context and 201 for an empty action name, both returning
        // false.
        assertFalse(JsBridge.handle(null, "font", r, null));
        assertEquals(1001, r.response.getInt("status"));
        r = new JsApiRequest("");
        assertFalse(JsBridge.handle(ctx, "font", r, null));
        assertEquals(201, r.response.getInt("status"));
        r = new JsApiRequest("x");
        // With checkOnly set, even an unknown action name returns true.
        r.checkOnly = true;
        assertTrue(JsBridge.handle(ctx, "font", r, null));
        r = new JsApiRequest("getFontScale");
        assertTrue(JsBridge.handle(ctx, "font", r, null));
        JSONObject data = r.response.getJSONObject("data");
        assertEquals(0, r.response.getInt("status"));
        // The default font answer is level 2 at scale 1.0.
        assertEquals(2, data.getInt("fontsize"));
        assertEquals(1.0, data.getDouble("fontscale"), 1e-6);
    }

    @Test
    public void intentsAndBitmaps() throws Exception {
        // Malformed JSON leaves json null instead of throwing.
        assertNull(new IntentPayload("{bad", null).json);
        assertEquals(3, new IntentPayload("{\"a\":3}", null).json.getInt("a"));
        Intent none = new Intent("no.such.action");
        Intent reader = new Intent().setComponent(new ComponentName(ctx, org.geometerplus.android.fbreader.FBReader.class));
        Intent[] out = new Intent[1];
        CountDownLatch latch = new CountDownLatch(1);
        // The action-only intent resolves to no activity, so the resolver stores the reader intent
        // and counts the latch down.
        new ResolveTask(out, new ArrayList<>(Arrays.asList(none, reader)), ctx, latch).run();
        assertSame(reader, out[0]);
        assertEquals(0, latch.getCount());

        BitmapCache cache = new BitmapCache();
        List<Bitmap> bitmaps = new ArrayList<>();
        // Eleven inserts: the earliest bitmap is evicted and recycled while the second is kept.
        for (int i = 0; i < 11; i++) {
            bitmaps.add(Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565));
            cache.cacheBitmap(bitmaps.get(i));
        }
        assertTrue(bitmaps.get(0).isRecycled());
        assertFalse(bitmaps.get(1).isRecycled());
        // Entries are keyed by the bitmap's hashCode, and removing one recycles it.
        cache.remove(bitmaps.get(1).hashCode());
        assertTrue(bitmaps.get(1).isRecycled());
    }

    @Test
    public void lastPageReportsBadBooksAndChecksCatalogGrowth() {
        // Clears the static context so init builds a fresh manager for this test.
        ReaderManager.appContext = null;
        ReaderManager rm = ReaderManager.init(ctx);
        rm.readerHost = ReaderManagerTest.host();
        ReaderController c = ReaderManagerTest.open(ReaderManagerTest.book("3", 0));
        List<String> sent = new ArrayList<>();
        rm.eventSink = (id, status, args) -> sent.add(id + ":" + status);
        // A null book and a non-numeric id "12a" both send status 1 under the given event ids.
        LastPageHelper.handleReadOver(7, null);
        BookInfo b = new BookInfo();
        b.bookId = "12a";
        LastPageHelper.handleReadOver(8, b);
        assertEquals("[7:1, 8:1]", sent.toString());

        CatalogResult grown = new CatalogResult("3", true, null);
        grown.add(new CatalogItem("c1", "One", null));
        grown.add(new CatalogItem("c2", "Two", null));
        // The constructor's number is compared with the two loaded chapters: 1 is fewer, so the
        // update toast shows and the last-page flag stays unset.
        new CatalogLoadCallback(1).onCatalogLoaded(grown);
        assertEquals(ctx.getString(R.string.novel_update_catalog), ShadowToast.getTextOfLatestToast());
        assertNull(c.params.get("callshowlastpage"));
        // 2 equals the loaded count, so the flag is set to the empty string.
        new CatalogLoadCallback(2).onCatalogLoaded(grown);
        assertEquals("", c.params.get("callshowlastpage"));
        c.params.clear();
        // A failed load also sets the flag, whatever the number.
        new CatalogLoadCallback(5).onCatalogFailed();
        assertEquals("", c.params.get("callshowlastpage"));
    }
}
