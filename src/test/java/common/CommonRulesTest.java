/*
 * Exercises several unrelated reader helpers under Robolectric: fetching and decoding a chapter
 * from a local HTTP server, splitting text into sentences, completing a catalog and round-tripping
 * book JSON, and delivering dialogs, toasts, events and background work. The tests share only
 * static state, such as RequestTask's base URL and NovelRuntime's subscribers. So a test that
 * changes the base URL resets it in a finally block.
 */
package common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.baidu.searchbox.story.DataServiceCallbackImpl;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import app.download.CatalogItem;
import app.download.CatalogResult;
import app.download.NovelChapter;
import app.download.NovelItem;
import app.reader.ui.SentenceSplitter;
import auth.RemainTimeUtils;
import bookmodel.NovelDetail;
import en.NovelRuntime;
import model.Book;
import novel.sdk.base.view.popup.widget.DialogBuilder;
import nt.RequestTask;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class CommonRulesTest {
    /**
     * XORs the UTF-8 bytes of text with key repeated cyclically, then Base64-encodes the result;
     * with key "k1", byte 0 is XORed with 'k', byte 1 with '1' and byte 2 with 'k' again. An empty
     * key fails the k.length guard, which avoids a modulo by zero and leaves plain Base64, the
     * keyless case decodeContent is checked against below.
     */
    static String encode(String text, String key) {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; k.length > 0 && i < data.length; i++) {
            data[i] ^= k[i % k.length];
        }
        return Base64.getEncoder().encodeToString(data);
    }

    @Test
    public void cdnChapterIsFetchedAndDecoded() throws Exception {
        String text = "第一章\n正文";
        // Port 0 lets the system choose a free port, which is read back through
        // getAddress().getPort() so the base URL always matches the server.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/cdn/1", ex -> {
            // The handler returns the chapter encoded under content_key with the same salt the
            // detail carries, so decoding with that salt must reproduce the original text.
            byte[] body = ("{\"content_key\":\"" + encode(text, "k1") + "\",\"salt\":\"k1\"}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        try {
            RequestTask.setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort());
            // The detail marks the chapter as served from cdn_url on the local server; buy_info
            // must reach the chapter's extra JSON and title must reach chapter.title.
            NovelDetail detail = NovelDetail.fromJson(new JSONObject("{\"status\":100,\"cdn\":true,\"cdn_url\":\"/cdn/1\","
                    + "\"salt\":\"k1\",\"cache_key\":\"b1_c1\",\"buy_info\":{\"price\":5},\"title\":\"One\"}"));
            NovelChapter chapter = DataServiceCallbackImpl.realNovelChapter("c1", detail, 1L, "c1");
            // Every line, the last one included, comes back terminated by CRLF, so the expected
            // text has \r\n after both lines although the source had one \n.
            assertEquals("第一章\r\n正文\r\n", chapter.content);
            assertEquals("One", chapter.title);
            assertEquals(5, new JSONObject(chapter.extra).getJSONObject("buy_info").getInt("price"));
        } finally {
            server.stop(0);
            // Clearing the base URL keeps later tests from calling the stopped server.
            RequestTask.setBaseUrl(null);
        }
        assertEquals("plain Base64 without a key", "abc", RemainTimeUtils.decodeContent(encode("abc", ""), null));
        // Input that is not Base64 yields an empty string instead of throwing.
        assertEquals("", RemainTimeUtils.decodeContent("%%%", "k"));
        // Only the largest unit is kept: 172805 seconds shows as 2 days with the 5 seconds
        // dropped, 10800 shows as 3 hours, and even a single second shows as 1 minute.
        assertEquals("2天", RemainTimeUtils.formatRemainTime(2 * 86400 + 5));
        assertEquals("3小时", RemainTimeUtils.formatRemainTime(3 * 3600));
        assertEquals("1分钟", RemainTimeUtils.formatRemainTime(1));
    }

    @Test
    public void quotedSpeechStaysOneSentence() {
        SentenceSplitter splitter = new SentenceSplitter();
        NovelItem item = new NovelItem();
        item.id = "c1";
        // The full-width colon and full stops split the curly-quoted part into separate sentences
        // with punctuation stripped. The straight-quoted part stays whole, with its quotes and
        // inner full stop, up to the final full stop.
        item.content = "他说：“你好。”她笑了。\"走吧。\"他说。";
        splitter.splitSentences(item);
        // the closing straight quote ends no sentence: the quote before it is still open
        assertEquals(Arrays.asList("他说", "你好", "她笑了", "\"走吧。\"他说"), splitter.sentenceMap.get("c1").sentences);
    }

    @Test
    public void catalogCompletesWithItsLastChapter() throws Exception {
        // A new catalog stays invalid until onComplete; addChapter and add both append, and
        // lastCid becomes the id of the last chapter appended.
        CatalogResult catalog = new CatalogResult("b1", "v2", null);
        catalog.addChapter(new CatalogItem("c1", "One", ""));
        catalog.add(new CatalogItem("c2", "Two", ""));
        assertFalse(catalog.valid);
        catalog.onComplete();
        assertTrue(catalog.valid);
        assertEquals("c2", catalog.lastCid);
        assertEquals(2, catalog.getCatalogSize());

        // The round trip through toJson and fromJson must keep version, completion and chapter
        // ranges; priceType, absent from the input, comes back as the string "0".
        Book book = Book.fromJson(new JSONObject("{\"id\":\"b1\",\"version\":\"v2\",\"complete\":true,"
                + "\"chapters\":[{\"cid\":\"c1\",\"title\":\"One\",\"start\":0,\"end\":10,\"version\":3}]}"));
        Book stored = Book.fromJson(book.toJson());
        assertEquals("v2", stored.getVersion());
        assertTrue(stored.isComplete() && stored.isSuccess());
        assertEquals("c1", stored.getChapters().get(0).getChapterId());
        assertEquals(10, stored.getChapters().get(0).getEnd());
        assertEquals("0", stored.getChapters().get(0).getPriceType());
    }

    @Test
    public void messagesAndEventsReachTheirTargets() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> ran = new ArrayList<>();
        // setType(3) with an Activity context shows an AlertDialog whose positive button runs the
        // listener; with the Application context the same call only toasts the message.
        DialogBuilder dialog = DialogBuilder.create(activity, "Add to shelf?").setType(3);
        dialog.listener = () -> ran.add("shelf");
        dialog.showDialog();
        AlertDialog shown = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idle the main looper so any work the click posted has run before the listener result is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("shelf"), ran);

        DialogBuilder.create(RuntimeEnvironment.getApplication(), "Bought").setType(3).showDialog();
        assertEquals("Bought", ShadowToast.getTextOfLatestToast());

        List<Object> events = new ArrayList<>();
        NovelRuntime.subscribe(events::add);
        // post does not deliver inline: the subscriber sees nothing until the main looper is
        // idled.
        NovelRuntime.post("shelf_refresh");
        assertTrue(events.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("shelf_refresh"), events);

        String[] name = new String[1];
        // execute runs the task on a thread named "novel-" plus the given tag; the thread finishes
        // asynchronously, so the test polls up to 100 times at 10 ms, about one second.
        NovelRuntime.execute(() -> name[0] = Thread.currentThread().getName(), "writeBook", 3);
        for (int i = 0; i < 100 && name[0] == null; i++) {
            Thread.sleep(10);
        }
        assertEquals("novel-writeBook", name[0]);
        assertNull(NovelRuntime.getColorFilter());
    }
}
