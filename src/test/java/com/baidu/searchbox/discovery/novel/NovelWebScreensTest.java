/*
 * Exercises the web-backed novel screens: the search page reached from the home, its page-finished
 * script sequence and its JavaScript bridge, and the personal centre's back, reload and long-press
 * handling. open() and page() build an activity from an intent carrying the URL and title extras
 * these screens read. recordScripts replaces a search page's browser so that loadJavaScript calls
 * are collected as strings. The tests use a fixed local address and check only the loaded URLs,
 * titles and recorded scripts, never page content.
 */
package com.baidu.searchbox.discovery.novel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.browser.sailor.BdSailorBrowser;
import com.example.novelaarmerge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.novel.ui.NovelStat;
import app.novel.ui.PersonalBookNameProvider;
import novel.reader.ConfigUtils;
import nt.RequestTask;

@RunWith(RobolectricTestRunner.class)
public class NovelWebScreensTest {
    /**
     * setClass rewrites the intent's component, so any intent, even one taken from another
     * activity's start, is built into cls.
     */
    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent.setClass(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    /**
     * key_request_url and key_novel_title are the extras the second and personal screens read for
     * their page and their heading.
     */
    static Intent page(String url, String title) {
        return new Intent().putExtra("key_request_url", url).putExtra("key_novel_title", title);
    }

    /** Records the scripts the page runs instead of running them. */
    static List<String> recordScripts(DiscoveryNovelSecondActivity a) {
        List<String> calls = new ArrayList<>();
        // a.browser is replaced, so callers must take anything they need from the old browser,
        // such as its WebView or its bridge, before calling this.
        a.browser = new BdSailorBrowser(a) {
            @Override
            public void loadJavaScript(String script, ValueCallback<String> callback) {
                // The callback is never invoked, so code that waits on a script's result gets no
                // answer.
                calls.add(script);
            }
        };
        return calls;
    }

    /**
     * The home's search button opens the second screen at the server's /search, with its title and
     * key_need_params set, and logs the novel_search stat. On that screen, the error view reloads
     * whatever URL the intent holds at the time of the click.
     */
    @Test
    public void homeSearchOpensSearchPageAndItsErrorViewReloads() { // J14, J15
        RequestTask.setBaseUrl("http://127.0.0.1:9");
        NovelHomeActivity home = open(NovelHomeActivity.class, new Intent());
        home.findViewById(R.id.novel_home_search).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(DiscoveryNovelSecondActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1:9/search", next.getStringExtra("key_request_url"));
        assertEquals("小说搜索", next.getStringExtra("key_novel_title"));
        assertTrue(next.getBooleanExtra("key_need_params", false));
        assertTrue(NovelStat.events.contains("novel:novel_search"));

        DiscoveryNovelSecondActivity second = open(DiscoveryNovelSecondActivity.class, next);
        ShadowWebView web = shadowOf(second.browser.webView);
        assertEquals("小说搜索", ((TextView) second.findViewById(R.id.novel_second_title)).getText().toString());
        // Matched with startsWith because key_need_params is true here. Once it is set to false
        // below, the reloaded URL is matched exactly.
        assertTrue(web.getLastLoadedUrl().startsWith("http://127.0.0.1:9/search"));
        // The intent is edited after the screen was created, which shows the error view reads the
        // extras again on each click rather than keeping the first URL.
        second.getIntent().putExtra("key_request_url", "http://127.0.0.1:9/search?q=1").putExtra("key_need_params", false);
        second.findViewById(R.id.novel_second_error).performClick();
        assertEquals("http://127.0.0.1:9/search?q=1", web.getLastLoadedUrl());
    }

    /**
     * main() runs only after the first finished load; later loads run just show('show').
     * SecondActivityJsTask runs its named functions in order and does nothing while the browser
     * has no controller.
     */
    @Test
    public void finishedLoadRunsMainOnlyFirstThenShow() { // J16
        DiscoveryNovelSecondActivity a = open(DiscoveryNovelSecondActivity.class, page("http://127.0.0.1:9/search", "t"));
        ShadowWebView web = shadowOf(a.browser.webView);
        WebView view = a.browser.webView;
        List<String> calls = recordScripts(a);
        // onPageFinished is called directly on the WebView's client, because no real page loads
        // from the address.
        web.getWebViewClient().onPageFinished(view, "http://127.0.0.1:9/search");
        assertEquals(Arrays.asList("javascript:main();", "javascript:show('show');"), calls);
        calls.clear();
        web.getWebViewClient().onPageFinished(view, "http://127.0.0.1:9/search");
        assertEquals(Arrays.asList("javascript:show('show');"), calls);
        calls.clear();
        // The empty third name adds no third script, as the expected list shows.
        new app.novel.ui.SecondActivityJsTask(a, "main", "after", "", true).run();
        assertEquals(Arrays.asList("javascript:main();", "javascript:after();"), calls);
        a.browser = new BdSailorBrowser(a) {
            @Override
            public BdSailorBrowser getController() {
                return null;
            }
        };
        // This browser does not record, so nothing can be compared. run() only has to return
        // without throwing.
        new app.novel.ui.SecondActivityJsTask(a, "main", "after", "show", true).run(); // no controller yet: nothing runs
    }

    /**
     * loadJs builds its script through ConfigUtils.buildJs and runs it on the main looper. Once
     * the activity is destroyed, a further loadJs runs nothing.
     */
    @Test
    public void jsBridgeRunsBuiltScriptOnlyWhileThePageLives() { // J17
        // Built through a controller rather than open(), so the test can destroy the activity
        // later.
        org.robolectric.android.controller.ActivityController<DiscoveryNovelSecondActivity> c = Robolectric.buildActivity(
                DiscoveryNovelSecondActivity.class, page("http://127.0.0.1:9/search", "t")
                        .setClass(RuntimeEnvironment.getApplication(), DiscoveryNovelSecondActivity.class)).setup();
        DiscoveryNovelSecondActivity a = c.get();
        DiscoveryNovelSecondActivity.JsInterface bridge =
                (DiscoveryNovelSecondActivity.JsInterface) shadowOf(a.browser.webView).getJavascriptInterface("novel");
        List<String> calls = recordScripts(a);
        bridge.loadJs("http://127.0.0.1:9/a.js", true);
        // The script shows up only after the main looper is idled, so loadJs posts it rather than
        // running it inline.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(ConfigUtils.buildJs("http://127.0.0.1:9/a.js", true)), calls);
        c.destroy();
        bridge.loadJs("http://127.0.0.1:9/b.js", false);
        shadowOf(Looper.getMainLooper()).idle();
        // The count stays at one because b.js was not run after destroy.
        assertEquals(1, calls.size());
    }

    /**
     * Back, from either the button or the system key, steps the WebView back while it can go back.
     * It finishes the activity only when it cannot.
     */
    @Test
    public void personalBackGoesBackThenFinishes() { // J18
        DiscoveryNovelPersonalActivity a = open(DiscoveryNovelPersonalActivity.class, page("http://127.0.0.1:9/personal", "个人中心"));
        ShadowWebView web = shadowOf(a.webHelper.getWebContainer().webView);
        web.setCanGoBack(true);
        a.findViewById(R.id.novel_personal_back).performClick();
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(a.isFinishing());
        web.setCanGoBack(false);
        // With no history, onBackPressed finishes without another goBack, so the count stays at 1.
        a.onBackPressed();
        assertEquals(1, web.getGoBackInvocations());
        assertTrue(a.isFinishing());
    }

    /**
     * Checks the title taken from the intent, a book-name provider that reports the WebView's own
     * title, an error-view reload of the intent's current URL, and a long-press listener that
     * consumes the event.
     */
    @Test
    public void personalTitleReloadAndLongPress() { // J19, J20, J21
        DiscoveryNovelPersonalActivity a = open(DiscoveryNovelPersonalActivity.class, page("http://127.0.0.1:9/personal", "个人中心"));
        WebView view = a.webHelper.getWebContainer().webView;
        TextView title = a.findViewById(R.id.novel_personal_title);
        assertEquals("个人中心", title.getText().toString());
        assertEquals(view.getTitle(), new PersonalBookNameProvider(a).getTitle());
        a.getIntent().putExtra("key_request_url", "http://127.0.0.1:9/personal?tab=2");
        a.findViewById(R.id.novel_personal_error).performClick();
        assertEquals("http://127.0.0.1:9/personal?tab=2", shadowOf(view).getLastLoadedUrl());
        // true means the long press is consumed, so the WebView's default long-press handling does
        // not also run.
        assertTrue(shadowOf(view).getOnLongClickListener().onLongClick(view));
    }
}
