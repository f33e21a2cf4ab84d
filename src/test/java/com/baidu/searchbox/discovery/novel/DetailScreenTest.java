/*
 * Robolectric tests for the book detail page against a local NovelServer, which starts once for
 * the class and which RequestTask is pointed at before each test. detail builds the intent that
 * makes the page post a detail request for one gid, and open waits until the chapter adapter has
 * rows, taken as the sign that the page has loaded. The tests cover the chapter list in both sort
 * orders and opening the reader from it, failed loads and their two retry paths, the catalog panel
 * and back handling, the page title and the saved reading progress. open and await are shared with
 * CommentScreensTest, which also uses open to get book 1002's reading data.
 */
package com.baidu.searchbox.discovery.novel;

import static com.baidu.searchbox.discovery.novel.CommentScreensTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.novelaarmerge.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

import app.download.BookInfo;
import app.download.ReaderHost;
import app.download.ReaderManager;
import app.novel.ui.DetailBookNameProvider;
import app.novel.ui.DetailLoadTask;
import novel.reader.ReaderCacheManager;
import novelserver.NovelServer;
import nt.RequestTask;

@RunWith(RobolectricTestRunner.class)
public class DetailScreenTest {
    static NovelServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = NovelServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void pointAtServer() {
        RequestTask.setBaseUrl(server.baseUrl());
    }

    static Intent detail(long gid) {
        // The page reads the URL, method and post data from these extras; the post data is a JSON
        // object holding the gid.
        return new Intent().putExtra("key_request_url", server.baseUrl() + "/novel?action=page&type=detail")
                .putExtra("key_request_method", "post").putExtra("key_request_postdata", "data={\"gid\":" + gid + ",\"fromaction\":\"t\"}")
                .putExtra("key_novel_title", "书籍详情").putExtra("key_need_params", true);
    }

    static DiscoveryNovelDetailActivity open(long gid) throws Exception {
        DiscoveryNovelDetailActivity a = CommentScreensTest.open(DiscoveryNovelDetailActivity.class, detail(gid));
        await(() -> DiscoveryNovelDetailActivity.getChapterAdapter(a).getCount() > 0);
        return a;
    }

    static String shown(ListView lv, int position) {
        // Builds the row's view with no view to reuse and reads its rendered text, not the adapter
        // item.
        return ((TextView) lv.getAdapter().getView(position, null, lv)).getText().toString();
    }

    static int iconColor(DiscoveryNovelDetailActivity a) {
        // Samples the sort icon's center pixel to check its tint color.
        return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.novel_detail_sort_icon)).getDrawable()).getBitmap().getPixel(16, 16);
    }

    @Test
    public void tappedChapterIsTheOneShownInEitherSortOrderAndOpensTheReader() throws Exception {
        Intent[] opened = new Intent[1];
        // The proxy ReaderHost keeps the intent passed as the second argument to
        // startReaderActivity; methods returning boolean answer false and all others null.
        ReaderManager.init(RuntimeEnvironment.getApplication()).readerHost = (ReaderHost) Proxy.newProxyInstance(
                ReaderHost.class.getClassLoader(), new Class<?>[] {ReaderHost.class}, (p, m, args) -> {
                    if (m.getName().equals("startReaderActivity")) {
                        opened[0] = (Intent) args[1];
                    }
                    return m.getReturnType() == boolean.class ? false : null;
                });
        DiscoveryNovelDetailActivity a = open(1001);
        assertEquals("书籍详情", a.actionBar.title.getText().toString());
        ListView lv = a.findViewById(R.id.novel_detail_chapters);
        BookInfo progress = DiscoveryNovelDetailActivity.getReadProgress(a);
        // The default order, labelled "倒序", lists chapter 3 first.
        assertEquals("倒序", ((TextView) a.findViewById(R.id.novel_detail_sort_text)).getText().toString());
        assertEquals("Chapter 3 The Bridge", shown(lv, 0));
        // The tap fills the progress object with the chapter title, the book id and extra JSON
        // naming the title and cid c3, and the same object becomes the cache task and the
        // book_info extra.
        lv.performItemClick(null, 0, 0);
        assertEquals("Chapter 3 The Bridge", progress.chapterTitle);
        assertEquals("1001", progress.bookId);
        assertEquals("{\"title\":\"River Town\",\"cid\":\"c3\"}", progress.extraJson); // the reader opens at c3
        assertSame(progress, ReaderCacheManager.getInstance().cacheTask);
        assertSame(progress, opened[0].getSerializableExtra("book_info"));

        // Toggling the sort relabels it "正序", tints the icon orange and lists chapter 1 first; a
        // tap then updates the same progress object.
        a.findViewById(R.id.novel_detail_sort).performClick();
        assertEquals("正序", ((TextView) a.findViewById(R.id.novel_detail_sort_text)).getText().toString());
        assertEquals(0xFFE2904A, iconColor(a));
        assertEquals("Chapter 1 The Ferry", shown(lv, 0));
        lv.performItemClick(null, 0, 0);
        assertEquals("Chapter 1 The Ferry", progress.chapterTitle);
        // Toggling again restores the blue icon and chapter 3 first.
        a.findViewById(R.id.novel_detail_sort).performClick();
        assertEquals(0xFF4A90E2, iconColor(a));
        assertEquals("Chapter 3 The Bridge", shown(lv, 0));
    }

    @Test
    public void failedLoadShowsErrorThenRefreshAndErrorViewReload() throws Exception {
        // With the server unreachable, the load fails and the error view is shown.
        RequestTask.setBaseUrl("http://127.0.0.1:1");
        DiscoveryNovelDetailActivity a = CommentScreensTest.open(DiscoveryNovelDetailActivity.class, detail(1001));
        View error = a.findViewById(R.id.novel_detail_error);
        await(() -> error.getVisibility() == View.VISIBLE);
        RequestTask.setBaseUrl(server.baseUrl());
        // After the URL is restored, refresh loads book 1001's three chapters, hides the error
        // view and reloads the WebView exactly once.
        a.findViewById(R.id.novel_detail_refresh).performClick();
        await(() -> DiscoveryNovelDetailActivity.getChapterAdapter(a).getCount() == 3);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(1, shadowOf(DiscoveryNovelDetailActivity.getWebHelper(a).getWebContainer().webView).getReloadInvocations());
        // Tapping the error view reloads from the activity's current intent, so book 1002's two
        // chapters and id appear.
        a.setIntent(detail(1002));
        error.performClick();
        await(() -> DiscoveryNovelDetailActivity.getChapterAdapter(a).getCount() == 2);
        assertEquals("1002", DiscoveryNovelDetailActivity.getReadProgress(a).bookId);
    }

    /**
     * Sampling at time 0 starts the animation, and sampling at 10 s runs it past its end, so its
     * end handling takes place.
     */
    static void play(Animation anim) {
        anim.getTransformation(0, new Transformation());
        anim.getTransformation(10_000, new Transformation());
    }

    @Test
    public void catalogSlidesPanelInAndBackSlidesItOut() throws Exception {
        DiscoveryNovelDetailActivity a = open(1001);
        DiscoveryNovelDetailActivity.Panel panel = DiscoveryNovelDetailActivity.getPanel(a);
        View catalog = a.findViewById(R.id.novel_detail_catalog);
        // Opening the catalog shows the panel and its child, sets state 0 and selects the catalog
        // button.
        catalog.performClick();
        play(panel.getAnimation());
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(View.VISIBLE, panel.getChildAt(0).getVisibility());
        assertEquals(0, panel.state);
        assertTrue(catalog.isSelected());
        // The first back press only slides the panel out, hiding the panel and its child and
        // clearing the selection; the second one finishes the activity.
        a.onBackPressed();
        play(panel.getAnimation());
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.INVISIBLE, panel.getChildAt(0).getVisibility());
        assertFalse(catalog.isSelected());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void titleProviderGivesThePageTitleWhichTheBarShowsWhenLoaded() throws Exception {
        DiscoveryNovelDetailActivity a = open(1001);
        WebView web = DiscoveryNovelDetailActivity.getWebHelper(a).getWebContainer().webView;
        web.loadUrl("http://127.0.0.1/book");
        // Here the title provider returns the loaded URL, and onPageFinished puts the same text
        // into the action bar.
        assertEquals("http://127.0.0.1/book", new DetailBookNameProvider(a).getTitle());
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://127.0.0.1/book");
        assertEquals("http://127.0.0.1/book", a.actionBar.title.getText().toString());
    }

    @Test
    public void detailPageIsTheBooksPageWithItsTitle() throws Exception {
        Intent i = detail(1001);
        // Fetches the detail request directly to check the server returns River Town's page.
        String page = RequestTask.fetch(i.getStringExtra("key_request_url"), i.getStringExtra("key_request_postdata"));
        assertTrue(page, page.contains("<title>River Town</title>"));
    }

    @Test
    public void savedBookmarkShowsAsReadingProgress() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "reader");
        dir.mkdirs();
        // The bookmark file is named "<gid>_1.bookmark" inside the cache's reader folder, and its
        // title field is what the progress view shows.
        Files.write(new File(dir, "1001_1.bookmark").toPath(), "{\"chapter\":1,\"title\":\"Chapter 2 The Market\"}".getBytes("UTF-8"));
        DiscoveryNovelDetailActivity a = open(1001);
        TextView progress = a.findViewById(R.id.novel_detail_progress);
        await(() -> progress.getVisibility() == View.VISIBLE);
        assertEquals("Chapter 2 The Market", progress.getText().toString());
        DiscoveryNovelDetailActivity b = open(1002);
        // Book 1002 has no bookmark, so even a second run of the load task leaves the progress
        // view hidden.
        new DetailLoadTask(b).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, b.findViewById(R.id.novel_detail_progress).getVisibility());
    }
}
