/*
 * Robolectric tests for the voice-read ad SDK screens. Every test builds an activity with start,
 * which passes the shared SingleAdDetailResult under the "data" extra, then drives clicks and
 * main-looper time and checks started intents, tracking reports, analytics events and view state.
 * The instance initializer gives each test its own ad id and log id, so reports and
 * AdPageController instances obtained by that id belong to the running test. Static SDK values
 * changed by a test, such as AdApi.giveReadingReward and the voice ad listener, are put back
 * before the test ends.
 */
package app.voice.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.view.*;
import android.webkit.*;
import android.widget.*;

import com.xlx.speech.download.AdPageController;
import com.xlx.speech.voicereadsdk.bean.AdSlot;
import com.xlx.speech.voicereadsdk.bean.resp.*;
import com.xlx.speech.voicereadsdk.entrance.SpeechVoiceManager;
import com.xlx.speech.voicereadsdk.ui.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.*;

import api.AdApi;
import tracking.*;

@RunWith(RobolectricTestRunner.class)
public class VoiceScreensTest {
    final SingleAdDetailResult ad = new SingleAdDetailResult();
    final List<String> got = new ArrayList<>();

    {
        // JUnit creates a new instance per test, and the nanoTime suffix keeps the ids distinct
        // between them.
        ad.adId = "screen" + System.nanoTime();
        ad.logId = "log-" + ad.adId;
        SpeechVoiceManager.getVoiceManager().context = RuntimeEnvironment.getApplication(); // the host's SDK init
    }

    <T extends Activity> ActivityController<T> start(Class<T> c, Intent extras) {
        // setup takes the activity through create, start and resume, so its views are ready when
        // the test gets it.
        return Robolectric.buildActivity(c, extras.putExtra("data", ad)).setup();
    }

    static void idle(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }

    static void click(View v) { // clicks are debounced against elapsedRealtime, which starts near 0 here
        // Idling 1000 ms first moves the looper clock past the debounce window, so performClick is
        // not swallowed as a repeat click.
        idle(1000);
        v.performClick();
    }

    /**
     * Returns the root of the activity's own layout, the first child under android.R.id.content.
     */
    static View content(Activity a) { return ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0); }

    @Test
    public void locationPageTitleAndMicOnly() {
        SpeechWebLocationActivity a = start(SpeechWebLocationActivity.class, new Intent().putExtra("url", "about:blank")).get();
        WebChromeClient chrome = shadowOf(a.webView).getWebChromeClient();
        chrome.onReceivedTitle(a.webView, "Shop");
        // An empty title is ignored, so the bar keeps "Shop".
        chrome.onReceivedTitle(a.webView, "");
        assertEquals("Shop", a.titleBar.getTitle());
        class Req extends PermissionRequest {
            final String[] asked;
            Req(String... asked) { this.asked = asked; }
            public Uri getOrigin() { return null; }
            public String[] getResources() { return asked; }
            public void grant(String[] r) { got.addAll(Arrays.asList(r)); }
            public void deny() { }
        }
        // A video-only request grants nothing, and a request for video and audio grants only
        // audio, so got ends with just the audio resource.
        chrome.onPermissionRequest(new Req(PermissionRequest.RESOURCE_VIDEO_CAPTURE));
        chrome.onPermissionRequest(new Req(PermissionRequest.RESOURCE_VIDEO_CAPTURE, PermissionRequest.RESOURCE_AUDIO_CAPTURE));
        assertEquals(List.of(PermissionRequest.RESOURCE_AUDIO_CAPTURE), got);
    }

    @Test
    public void enterOpensSingleRewardPage() {
        Activity a = start(SpeechVoiceMultipleRewardSingleEnterActivity.class, new Intent().putExtra("extra_expand_expired_time", 42L)).get();
        // Clicking the enter page opens the single reward page with the same ad, EXTRA_FROM_ENTER
        // set and the expiry time of 42 copied over, logs an analytics event and finishes.
        click(content(a));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SpeechVoiceMultipleRewardSingleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ad.adId, ((SingleAdDetailResult) next.getSerializableExtra("data")).adId);
        assertTrue(next.getBooleanExtra("EXTRA_FROM_ENTER", false));
        assertEquals(42L, next.getLongExtra("extra_expand_expired_time", 0));
        assertEquals("experience_ask_page_click", Analytics.events.get(Analytics.events.size() - 1));
        assertTrue(a.isFinishing());
    }

    @Test
    public void permissionPageCloseContinuesDownload() {
        Activity a = start(SpeechVoiceAppPermissionActivity.class, new Intent()).get();
        // Clicking the permission page's root tells the ad's controller to start with code
        // "download" and closes the page.
        click(content(a));
        assertEquals("download", AdPageController.obtain(a, ad.adId, null, null).startedCode);
        assertTrue(a.isFinishing());
    }

    @Test
    public void landingPageDownloadFlow() {
        SpeechVoiceManager.getVoiceManager().adSlot = new AdSlot();
        // The download click report must carry this nickname.
        SpeechVoiceManager.getVoiceManager().adSlot.nickname = "reader";
        ActivityController<SpeechVoicePopupWhiteLandingActivity> c = start(SpeechVoicePopupWhiteLandingActivity.class, new Intent());
        SpeechVoicePopupWhiteLandingActivity a = c.get();
        AdPageController pc = AdPageController.obtain(a, ad.adId, null, null);
        // The extra and the field are compared by identity, so the activity must hold the very
        // object it was given.
        assertTrue(pc.listeners.contains(a) && a.getIntent().getSerializableExtra("over_page_data") == a.overPageResult);
        String app = "App " + ad.logId; // the ad server's answer to the page's request
        // The texts are built from the name the server returns: "App <logId>", then "Get " plus
        // that name, then "Download".
        assertEquals(app + "|Get " + app + "|Download", a.appName.getText() + "|" + a.appDesc.getText() + "|" + a.downloadButton.getText());
        assertTrue(a.appDesc.getText() instanceof Spanned && a.appName.isSelected());

        List<String> reports = TrackingClient.TrackingClientHolder.instance.reports;
        click(a.downloadButton);
        String report = reports.get(reports.size() - 1);
        assertTrue(report.startsWith("downloadClick") && report.contains(ad.logId) && report.contains("reader"));
        assertEquals("landing_download_click", pc.startedCode);
        int n = reports.size();
        // While the controller reports a download in progress, another click sends no further
        // report.
        pc.downloading = true;
        a.onDownloadClick();
        assertEquals(n, reports.size());

        // Progress 40 shows "40%" over a layered background; a reset restores the plain background
        // and the "Download" label.
        a.onDownloadProgress(40);
        assertEquals("40%", a.downloadButton.getText().toString());
        assertTrue(a.downloadButton.getBackground() instanceof LayerDrawable);
        a.onDownloadReset();
        assertFalse(a.downloadButton.getBackground() instanceof LayerDrawable);
        assertEquals("Download", a.downloadButton.getText().toString());
        // Destroying the activity removes it from the controller's listeners.
        c.pause().stop().destroy();
        assertFalse(pc.listeners.contains(a));
    }

    @Test
    public void sdkScreensUseVoiceHelpers() throws InterruptedException {
        // The package name is used later for the market link, and reward amount 3 shows up in the
        // listener as "id:3.0".
        ad.packageName = "com.ad";
        ad.tagId = "tag-" + ad.adId;
        ad.rewardAmount = 3f;
        ActivityController<SpeechVoiceMultipleRewardSingleEnterActivity> enter = start(SpeechVoiceMultipleRewardSingleEnterActivity.class, new Intent());
        TextView button = (TextView) content(enter.get());
        // The countdown ticks on its own executor and posts them to the main thread, so real time
        // must pass and the looper must be idled; with no expiry time set it shows 0 seconds.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Enter (0s)", button.getText().toString());
        // With the expiry 10 s ahead, roughly 9.7 s remain once the looper runs, and "9s" is
        // shown; before that idle the label stays unchanged.
        enter.get().expandExpiredTime = System.currentTimeMillis() + 10_000;
        enter.get().countdown.schedule(1000); // restart: next tick after 100 ms, posted to the main thread
        Thread.sleep(300);
        assertEquals("Enter (0s)", button.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Enter (9s)", button.getText().toString());
        enter.pause().stop().destroy();
        // Destroying the enter page shuts the countdown executor down.
        assertTrue(enter.get().countdown.executor.isShutdown());

        SpeechVoiceManager.getVoiceManager().voiceAdListener = (id, amount, n, give) -> got.add(id + ":" + amount);
        // With the reward flag set, the reading page shows "1s" after 2 s without paying yet, and
        // after another second the listener receives the ad id with amount 3.0.
        AdApi.giveReadingReward = 1;
        Activity reading = start(SpeechVoiceMultipleRewardSingleActivity.class, new Intent()).get();
        idle(2000);
        assertEquals("1s|[]", ((TextView) content(reading)).getText() + "|" + got);
        idle(1000);
        AdApi.giveReadingReward = 0;
        SpeechVoiceManager.getVoiceManager().voiceAdListener = null;
        assertEquals(List.of(ad.adId + ":3.0"), got);

        SpeechWebViewActivity web = start(SpeechWebViewActivity.class, new Intent().putExtra("url", "about:blank")).get();
        WebViewClient client = shadowOf((WebView) content(web)).getWebViewClient();
        // An http URL is left to the WebView to load; the custom scheme is taken over, leading to
        // a market details link for the ad's package and an openFailure report with the log id,
        // deviceId and oaid.
        assertFalse(client.shouldOverrideUrlLoading(null, "http://127.0.0.1/shop"));
        assertTrue(client.shouldOverrideUrlLoading(null, "shop://item/1"));
        assertEquals("market://details?id=com.ad", shadowOf(web).getNextStartedActivity().getDataString());
        List<String> reports = TrackingClient.TrackingClientHolder.instance.reports;
        String report = reports.get(reports.size() - 1);
        assertTrue(report.startsWith("openFailure") && report.contains(ad.logId) && report.contains("\"deviceId\"") && report.contains("\"oaid\""));

        SpeechVoiceLiveVideoStyle1Activity live = start(SpeechVoiceLiveVideoStyle1Activity.class, new Intent()).get();
        // With storage permission already granted, tapping the panel directly starts an activity
        // for result with request code 1.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        live.viewHolder.panelView.performClick();
        assertEquals(1, shadowOf(live).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void pickImageDialogAsksForPermission() {
        SpeechVoiceLiveVideoStyle1Activity a = start(SpeechVoiceLiveVideoStyle1Activity.class, new Intent()).get();
        // Without the permission, the panel first shows a dialog; its positive button dismisses
        // the dialog and requests the permission with request code 1.
        a.viewHolder.panelView.performClick(); // the panel picks an image
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertFalse(d.isShowing());
        assertEquals(1, shadowOf(a).getLastRequestedPermission().requestCode);
    }

    @Test
    public void liveAdCardExpands() {
        SpeechVoiceLiveVideoStyle1Activity a = start(SpeechVoiceLiveVideoStyle1Activity.class, new Intent()).get();
        float dp = a.getResources().getDisplayMetrics().density;
        // Clicking the card runs its expand animation, and 400 ms of looper time lets it finish;
        // integer layout sizes are compared after Math.round of dp times density, and float sizes
        // within half a pixel.
        a.adCardView.performClick();
        idle(400);
        assertEquals(Math.round(355 * dp), a.adCardView.getLayoutParams().height);
        assertEquals(Math.round(60 * dp), a.appIcon.getLayoutParams().width);
        assertEquals(16 * dp, ((TextView) a.appName).getTextSize(), 0.5);
        assertEquals(8 * dp, ((LinearLayout.LayoutParams) a.appDesc.getLayoutParams()).topMargin, 0.5);
        // When expanded, the detail view is fully opaque while the download button and footer are
        // faded out.
        assertTrue(a.expandedView.getAlpha() == 1 && a.downloadButton.getAlpha() == 0 && a.footerView.getAlpha() == 0);
    }
}
