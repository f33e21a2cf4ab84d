/*
 * Calls actions on the JavaScript bridge that the search page registers under the name novel, and
 * checks the scripts sent back and the screens started. Before each test, openPage points
 * RequestTask at the class's NovelServer, opens the search page, takes the bridge from its
 * WebView, and swaps in a browser that records scripts instead of running them. Each bridge.invoke
 * call passes an action name, JSON params and the callback name that the answering script must
 * call.
 */
package com.baidu.searchbox.discovery.novel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.example.novelaarmerge.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.util.List;
import java.util.function.BooleanSupplier;

import base.core.novel.shelf.manager.ShelfManager;
import novelserver.NovelServer;
import nt.CodecUtils;
import nt.RequestTask;

@RunWith(RobolectricTestRunner.class)
public class NovelJsActionsTest {
    static NovelServer server;
    DiscoveryNovelSecondActivity.JsInterface bridge;
    List<String> scripts;

    @BeforeClass
    public static void startServer() throws Exception {
        server = NovelServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void openPage() {
        RequestTask.setBaseUrl(server.baseUrl());
        DiscoveryNovelSecondActivity page = NovelWebScreensTest.open(DiscoveryNovelSecondActivity.class,
                NovelWebScreensTest.page(server.baseUrl() + "/search", "搜索"));
        // The bridge must be looked up before recordScripts replaces page.browser. After the swap,
        // page.browser.webView would no longer be the WebView that holds the registered interface.
        bridge = (DiscoveryNovelSecondActivity.JsInterface) shadowOf(page.browser.webView).getJavascriptInterface("novel");
        scripts = NovelWebScreensTest.recordScripts(page);
    }

    static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Waits until some activity has been started, then takes it off the queue, so each call
     * returns the next started intent exactly once.
     */
    Intent started() throws Exception {
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The sync reports 1001 as held, and the shelf ends up with cloud books 1003 and 1002, most
     * recent first. Row 0 opens through a light-app start URL carrying 1003's gid, and row 1
     * through the redirect post data.
     */
    @Test
    public void cloudSyncShelvesTheMissingCloudBooksOnTheHomeAndTheirRowsOpenThroughRedirect() throws Exception { // J29
        bridge.invoke("cloudSync", "{\"books\":\"1001\"}", "onSync");
        await(() -> !scripts.isEmpty());
        assertTrue(scripts.get(0), scripts.get(0).startsWith("javascript:onSync(") && scripts.get(0).contains("\"status\":0"));
        NovelHomeActivity home = NovelHomeTest.home();
        assertEquals("Letters from the Sea · Zhou Zhou", NovelHomeTest.row(home, 0));
        assertEquals("Salt Road · Xu Mo", NovelHomeTest.row(home, 1));
        ((ListView) home.findViewById(R.id.novel_home_shelf)).performItemClick(null, 0, 0);
        String url = started().getStringExtra("bdsb_light_start_url"); // 1003: its content page
        // The gid JSON is matched in URL-encoded form because it travels inside the start URL.
        assertTrue(url, url.contains(URLEncoder.encode("{\"gid\":1003,\"frombox\":true}", "UTF-8")));
        ((ListView) home.findViewById(R.id.novel_home_shelf)).performItemClick(null, 1, 0);
        assertEquals("data={\"gid\":1002,\"fromaction\":\"shelf\"}", started().getStringExtra("key_request_postdata"));
        scripts.clear();
        // Starting and then stopping a server gives a base URL where nothing listens, so the
        // second sync's request fails.
        NovelServer gone = NovelServer.start();
        gone.stop();
        RequestTask.setBaseUrl(gone.baseUrl());
        bridge.invoke("cloudSync", "{\"books\":\"\"}", "onSync");
        await(() -> !scripts.isEmpty());
        // Even the failed sync answers onSync, and its answer mentions 1001. The shelf keeps the
        // two books from the first sync.
        assertTrue(scripts.get(0), scripts.get(0).contains("1001"));
        assertEquals(2, ShelfManager.getInstance(RuntimeEnvironment.getApplication()).getItems().size());
    }

    /**
     * orderResult for o-1 answers through onOrder with an unpaid result.
     */
    @Test
    public void orderResultComesBackUnpaid() throws Exception { // J30
        bridge.invoke("orderResult", "{\"orderId\":\"o-1\"}", "onOrder");
        await(() -> !scripts.isEmpty());
        String last = scripts.get(scripts.size() - 1);
        assertTrue(last, last.startsWith("javascript:onOrder(") && last.contains("orderResult") && last.contains("unpaid"));
        // Only one script is recorded, so the answer is not followed by any further callback.
        assertEquals(1, scripts.size());
    }

    /**
     * For a known gid, redirect starts the detail screen as a new-task POST to the server URL with
     * type=detail. For the unknown gid 9999, it shows the network-error toast instead.
     */
    @Test
    public void redirectOpensTheDetailPageAndAnUnknownBookTheNetworkError() throws Exception { // J31
        bridge.invoke("redirect", "{\"gid\":1001,\"fromaction\":\"shelf\"}", "cb");
        Intent detail = started();
        assertEquals(DiscoveryNovelDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(CodecUtils.getServerUrl() + "&type=detail", detail.getStringExtra("key_request_url"));
        assertEquals("data={\"gid\":1001,\"fromaction\":\"shelf\"}", detail.getStringExtra("key_request_postdata"));
        assertEquals("post", detail.getStringExtra("key_request_method"));
        assertTrue((detail.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        bridge.invoke("redirect", "{\"gid\":9999}", "cb");
        // The toast is polled because it appears only after the lookup for 9999 has answered.
        await(() -> RuntimeEnvironment.getApplication().getString(R.string.novel_common_net_error).equals(ShadowToast.getTextOfLatestToast()));
    }
}
