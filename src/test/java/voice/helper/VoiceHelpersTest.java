/*
 * Tests the voice ad helpers. It covers click and back routing in AdNavigator, app launching with
 * deep links and market fallbacks, the throttling handler and click debounce, and device ids with
 * the cached OAID files. It also covers once-per-tag rewards, toast gating, text helpers,
 * permissions and the soft keyboard in the live video activity. Several helpers read
 * SpeechVoiceManager state, so the constructor resets its context and config, and tests set
 * voiceConfig before calling them.
 */
package voice.helper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.content.ClipboardManager;
import android.content.pm.*;
import android.os.*;
import android.provider.*;
import android.telephony.TelephonyManager;
import android.text.*;
import android.text.style.ForegroundColorSpan;
import android.view.*;
import android.view.inputmethod.InputMethodManager;
import android.widget.*;

import com.xlx.speech.common.SpeechViewHolder;
import com.xlx.speech.download.AdPageController;
import com.xlx.speech.voicereadsdk.bean.VoiceConfig;
import com.xlx.speech.voicereadsdk.bean.req.BaseAppInfo;
import com.xlx.speech.voicereadsdk.bean.resp.*;
import com.xlx.speech.voicereadsdk.entrance.SpeechVoiceManager;
import com.xlx.speech.voicereadsdk.ui.activity.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;

import api.AdApi;
import dialog.ExitDialog;
import tracking.*;

@RunWith(RobolectricTestRunner.class)
public class VoiceHelpersTest {
    final Activity a = Robolectric.buildActivity(Activity.class).setup().get();
    final SpeechVoiceManager m = SpeechVoiceManager.getVoiceManager();
    final SingleAdDetailResult ad = new SingleAdDetailResult();
    final OverPageResult over = new OverPageResult();
    final AdPageController pc;
    final List<String> got = new ArrayList<>();

    /**
     * The ad id takes nanoTime, so obtain is asked for an id no earlier test used; the cached OAID
     * is cleared so each test computes its own.
     */
    public VoiceHelpersTest() {
        ad.adId = "nav" + System.nanoTime();
        pc = AdPageController.obtain(a, ad.adId, "log", "com.ad");
        m.context = a.getApplication();
        m.voiceConfig = null;
        DeviceInfo.cachedOaid = null;
    }

    Intent next() { return shadowOf(a).getNextStartedActivity(); }
    static void idle(long ms) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms)); }
    static String last(List<String> l) { return l.get(l.size() - 1); }

    /**
     * Clears startedCode first, so a null result means the controller started nothing for this
     * click; activity starts are read separately through next().
     */
    String route(boolean ignoreAppInfo, boolean checkCustomize) {
        pc.startedCode = null;
        AdNavigator.handleAdClick(a, pc, over, ad, ignoreAppInfo, checkCustomize, "code");
        return pc.startedCode;
    }

    @Test
    public void adClickRouting() {
        // A download click with no over-page result starts the landing download code.
        AdNavigator.handleDownloadClick(a, pc, null, ad);
        assertEquals("landing_download_click", pc.startedCode);
        pc.customizePage = true;
        // With customizePage set and checkCustomize true, the controller takes the click under the
        // passed code.
        assertEquals("code", route(false, true));
        over.downloadMethod = 1;
        over.downloadUrl = "http://127.0.0.1/app.apk";
        AdApi.calls.clear();
        // Download method 1 with a URL opens the web activity and reports the ad id to AdApi
        // instead of starting the controller.
        assertNull(route(false, false));
        Intent web = next();
        assertEquals(SpeechWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(ad.adId, ((BaseAppInfo) AdApi.calls.get(0)).adId);
        over.downloadMethod = 0;
        OverPageResult.AdvertAppInfo info = over.advertAppInfo = new OverPageResult.AdvertAppInfo();
        info.hasAdvertAppInfo = true;
        info.adAppInfoShowType = "h5";
        info.appInfoPageType = 2;
        info.appInfoPageUrl = "http://127.0.0.1/info";
        // App info shown as h5 with page type 2 opens its URL in a transparent web page with the
        // download button hidden.
        assertNull(route(false, false));
        web = next();
        assertEquals(info.appInfoPageUrl, web.getStringExtra("url"));
        assertTrue(web.getBooleanExtra("hindDownloadButton", false) && web.getBooleanExtra("EXTRA_TRANSPARENT", false));
        info.appInfoPageType = 1;
        assertNull(route(false, false));
        // Page type 1 instead opens a page flagged isFinish.
        assertTrue(next().getBooleanExtra("isFinish", false));
        // ignoreAppInfo skips the app info page and hands the click to the controller.
        assertEquals("code", route(true, false));
        pc.skipPages = true;
        // skipPages also routes to the controller, and no activity is started.
        assertEquals("code", route(false, false));
        assertNull(next());
    }

    @Test
    public void backClick() {
        int n = Analytics.events.size();
        AdNavigator.handleBackClick(a, false, pc, ad);
        // With false passed and no back-show flag, no analytics event is logged.
        assertEquals(n, Analytics.events.size());
        ad.landingBackShow.isShow = true;
        // With the flag on and true passed, an exit dialog appears and the click is logged.
        AdNavigator.handleBackClick(a, true, pc, ad);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ExitDialog);
        assertEquals("landing_back_click", last(Analytics.events));
        pc.skipPages = true;
        LandingPageManager.LandingPageManagerHolder.instance.pages.add(a);
        // With skipPages set and the activity registered as a landing page, back finishes the
        // activity instead.
        AdNavigator.handleBackClick(a, true, pc, ad);
        assertTrue(a.isFinishing());
    }

    @Test
    public void appLaunchDeepLinkAndFallbacks() {
        AppLauncher.openMarketPage(a, "com.shop");
        assertEquals("market://details?id=com.shop", next().getDataString());
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = "com.shop";
        ri.activityInfo.name = "Main";
        // Only com.shop gets a launcher activity, so com.none in the lists below counts as not
        // installed.
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.shop"), ri);
        // Mode 2 walks the package list, launches the first installed package, and also puts the
        // deep link on the clipboard.
        AppLauncher.launchAppOrBrowser(a, "log1", 2, "shop://item/1", Arrays.asList("com.none", "com.shop"), "x");
        assertEquals("com.shop", next().getComponent().getPackageName());
        assertEquals("shop://item/1", ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        // Mode 1 opens the URL itself in a view intent.
        AppLauncher.launchAppOrBrowser(a, "log2", 1, "http://127.0.0.1/item", Collections.emptyList(), "x");
        assertEquals("http://127.0.0.1/item", next().getDataString());

        m.voiceConfig = new VoiceConfig();
        m.voiceConfig.showToast = true;
        // No listed package is installed, so a failure report, the given message as a toast
        // (showToast is on), an analytics event and the market page of the first package are
        // expected.
        AppLauncher.launchAppOrBrowser(a.getApplicationContext(), "log3", 2, "shop://item/2", Arrays.asList("com.none", "com.other"), "Install it");
        assertTrue(last(TrackingClient.TrackingClientHolder.instance.reports).matches("openFailure .*log3.*"));
        assertEquals("Install it", ShadowToast.getTextOfLatestToast());
        assertEquals("shopping_no_install", last(Analytics.events));
        assertEquals("market://details?id=com.none", next().getDataString());
        // An empty package list in mode 2 starts nothing.
        AppLauncher.launchAppOrBrowser(a, "log4", 2, "shop://item/3", Collections.emptyList(), "x");
        assertNull(next());
    }

    @Test
    public void timersAndClickDebounce() {
        DebounceHandler h = new DebounceHandler();
        h.postThrottled(() -> got.add("a"));
        idle(99);
        assertEquals(0, got.size());
        idle(301);
        // The task repeats every 100 ms after the post: runs at 100, 200, 300 and 400 ms give 4
        // entries.
        assertEquals(4, got.size());
        h.postThrottled(() -> got.add("b"));
        idle(100);
        // Posting b replaces a: in the next 100 ms b runs once and a does not run again.
        assertEquals("[a, a, a, a, b]", got.toString());
        h.cancelPending();
        idle(500);
        h.postThrottled(() -> { got.add("c"); h.cancelPending(); });
        idle(500);
        // A task that cancels itself runs exactly once, giving 6 entries.
        assertEquals(6, got.size());

        DebouncedClickListener l = new DebouncedClickListener() {
            public void onSingleClick(View v) { got.add("click"); }
        };
        // The clock is moved on first; the first click must then be accepted.
        idle(1000);
        l.onClick(null);
        l.onClick(null);
        idle(800);
        l.onClick(null);
        // The immediate second click and a click 800 ms after the accepted one are both dropped.
        assertEquals(7, got.size());
        idle(1);
        l.onClick(null);
        // At 801 ms the click goes through.
        assertEquals(8, got.size());
    }

    @Test
    public void deviceIds() {
        DeviceInfo.cachedDeviceId = null;
        for (String id : new String[]{null, "id1", "id2"}) {
            Settings.Secure.putString(a.getContentResolver(), Settings.Secure.ANDROID_ID, id);
            got.add(DeviceInfo.getCachedDeviceId(a));
        }
        // A null id yields an empty string that is not cached, so the next call reads id1; once
        // cached, the change to id2 is ignored.
        assertEquals("[, id1, id1]", got.toString());
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) a.getSystemService(Context.TELEPHONY_SERVICE));
        assertEquals("", DeviceInfo.getDeviceIds(a));
        phone.setDeviceId("111");
        phone.setImei(0, "222");
        phone.setImei(1, "11");
        phone.setDeviceId(1, "333");
        phone.setDeviceId(2, "222");
        // Ids are joined with commas in first-seen order, 222 from two slots appears once, and 11
        // is not in the expected list.
        assertEquals("111,222,333", DeviceInfo.getDeviceIds(a));
        phone.setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertFalse(DeviceInfo.hasSimCard(a));
        phone.setSimState(TelephonyManager.SIM_STATE_READY);
        assertTrue(DeviceInfo.hasSimCard(a));
    }

    @Test
    @Config(qualifiers = "w320dp-h560dp-mdpi")
    public void screenHeight() {
        // At mdpi one dp is one pixel, so the 560dp qualifier gives 560.
        assertEquals(560, DeviceInfo.getScreenHeight(a));
    }

    @Test
    public void oaidIsCachedAndKept() throws Exception {
        // The same file name is used in internal and external storage; both hold comma-separated
        // lists.
        File internal = new File(a.getFilesDir(), ".xlx_voice_oaid"), external = new File(Environment.getExternalStorageDirectory(), ".xlx_voice_oaid");
        external.getParentFile().mkdirs();
        Files.write(internal.toPath(), "x".getBytes());
        String oaid = DeviceInfo.getOaid(a, got::add);
        assertEquals(List.of(oaid), got);
        // The first call appends the new value after the existing entry, giving x followed by the
        // OAID, and passes it to the callback.
        assertEquals("x," + oaid, new String(Files.readAllBytes(internal.toPath())));
        // A second call returns the same value and notifies the callback again.
        assertEquals(oaid, DeviceInfo.getOaid(a, got::add));
        assertEquals(oaid, got.get(1));

        DeviceInfo.cachedOaid = null;
        shadowOf(a.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        Files.write(external.toPath(), "a,b".getBytes());
        Files.write(internal.toPath(), "b,c".getBytes());
        DeviceInfo.getOaid(a, null);
        // Merge trace: external a,b and internal b,c give a,b,c with the duplicate b dropped, then
        // the OAID is appended; both files receive the merged list.
        assertEquals("a,b,c," + oaid, new String(Files.readAllBytes(internal.toPath())));
        assertEquals("a,b,c," + oaid, new String(Files.readAllBytes(external.toPath())));
    }

    @Test
    public void rewardOncePerTag() {
        m.voiceAdListener = (id, amount, count, give) -> got.add(id + ":" + amount + ":" + count + ":" + give);
        RewardVerifier.grantRewardOnce("t1", "ad", 2f, true);
        RewardVerifier.grantRewardOnce("t1", "ad", 2f, true);
        // While giveReadingReward is 0, nothing reaches the listener.
        assertTrue(got.isEmpty());
        AdApi.giveReadingReward = 1;
        RewardVerifier.grantRewardOnce("t1", "ad", 2f, true);
        RewardVerifier.grantRewardOnce("t1", "ad", 2f, true);
        // Each of the three t1 calls made while the flag is 1 reports landingSuccess, even when
        // the listener is skipped.
        assertEquals(3, Collections.frequency(AdApi.calls, "landingSuccess:t1"));
        RewardVerifier.grantRewardOnce("t2", "ad2", 1f, false);
        RewardVerifier.grantRewardOnce("t1", "ad", 2f, true);
        // Only a tag different from the last rewarded one reaches the listener. The repeated t1 is
        // dropped, t2 passes, and t1 passes again because t2 came between; the count is 1 each
        // time.
        assertEquals("[ad:2.0:1:true, ad2:1.0:1:false, ad:2.0:1:true]", got.toString());
        m.voiceAdListener = null;
        RewardVerifier.grantRewardOnce("t3", "ad3", 1f, true);
        AdApi.giveReadingReward = 0;
        // The stored tag stays t1 after the t3 call made with no listener.
        assertEquals("t1", PreferenceStore.getPreferences().getString("speech_reward_tag_id", ""));
    }

    @Test
    public void toastTextAndPermissions() {
        ToastUtil.showToast("a");
        m.voiceConfig = new VoiceConfig();
        ToastUtil.showToast("b");
        m.voiceConfig.showToast = true;
        ToastUtil.showToast("");
        ToastUtil.showToast("c");
        // Only c is shown: a has no config, b has showToast off, and the empty string is skipped
        // even with it on.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());

        TextView tv = new TextView(a);
        TextViewHelper.enableMarquee(tv);
        // A repeat limit of -1 repeats forever, and the view must be selected for the marquee to
        // run.
        assertTrue(tv.getEllipsize() == TextUtils.TruncateAt.MARQUEE && tv.isSelected() && tv.getMarqueeRepeatLimit() == -1);
        TextViewHelper.setHighlightedText(tv, "Get 5 coins now", "5 coins", "#FF0000");
        Spanned s = (Spanned) tv.getText();
        ForegroundColorSpan span = s.getSpans(0, s.length(), ForegroundColorSpan.class)[0];
        // The highlight starts at 4, after "Get ", and ends 7 chars later at 11.
        assertEquals("4-11", s.getSpanStart(span) + "-" + s.getSpanEnd(span));
        // A missing substring, an unparseable color or an empty target leaves plain, unspanned
        // text.
        for (String[] plain : new String[][]{{"missing", "#FF0000"}, {"coins", "reddish"}, {"", "#FF0000"}}) {
            TextViewHelper.setHighlightedText(tv, "Get 5 coins now", plain[0], plain[1]);
            assertFalse(tv.getText() instanceof Spanned);
        }

        String write = "android.permission.WRITE_EXTERNAL_STORAGE";
        assertFalse(PermissionUtil.hasPermission(write));
        shadowOf(a.getApplication()).grantPermissions(write);
        assertTrue(PermissionUtil.hasPermission(write));
        ImagePicker.pickImage(a);
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        // The picker starts for a result with request code 1 on the external images content URI.
        assertEquals(1, pick.requestCode);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
    }

    @Test
    public void keyboardAndPanel() {
        SpeechVoiceLiveVideoStyle1Activity live = Robolectric.buildActivity(SpeechVoiceLiveVideoStyle1Activity.class).setup().get();
        ShadowInputMethodManager imm = shadowOf((InputMethodManager) live.getSystemService(Context.INPUT_METHOD_SERVICE));
        SpeechViewHolder h = live.viewHolder;
        View.OnTouchListener touch = shadowOf(h.inputView).getOnTouchListener();
        // A press is not consumed; only the release acts.
        assertFalse(touch.onTouch(h.inputView, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0)));
        MotionEvent up = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0);
        assertTrue(touch.onTouch(h.inputView, up));
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) h.contentView.getLayoutParams();
        assertEquals(0, lp.weight, 0);
        // The release hides the panel, focuses the input and shows the keyboard, while the content
        // weight stays 0 for now.
        assertTrue(h.panelView.getVisibility() == View.GONE && h.inputView.isFocused() && imm.isSoftInputVisible());
        idle(399);
        assertEquals(0, lp.weight, 0);
        idle(1);
        // The weight returns to 1 exactly 400 ms after the release: it is still 0 at 399 ms.
        assertEquals(1, lp.weight, 0);
        // With the keyboard already up, another release is not consumed.
        assertFalse(touch.onTouch(h.inputView, up));

        // The keyboard is hidden without the receiver's involvement. A shown result then leaves it
        // hidden, while a hidden result makes the receiver show it again.
        SoftInputResultReceiver r = new SoftInputResultReceiver(new Handler(Looper.getMainLooper()), live);
        ((InputMethodManager) live.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(h.inputView.getWindowToken(), 0);
        r.onReceiveResult(InputMethodManager.RESULT_SHOWN, null);
        assertFalse(imm.isSoftInputVisible());
        r.onReceiveResult(InputMethodManager.RESULT_HIDDEN, null);
        assertTrue(imm.isSoftInputVisible());
    }
}
