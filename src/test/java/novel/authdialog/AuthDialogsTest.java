/*
 * Launches AuthDialogActivity with dialog, params and source extras and inspects the fragment it
 * adds, tagged with the dialog kind. Covers the buy and remind offers in day and night mode, with
 * and without a stored auth record or outside JSON data. Billing outcomes are read from log lines
 * under the "billing" tag, and clicks from StatisticsUtils.events. The static auth record and app
 * holders are cleared after each test because tests set them and later launches read them.
 */
package novel.authdialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

import app.download.ReaderManager;
import core.AppHolder;
import novel.reader.*;
import novel.reader.core.controller.ReaderController;

@RunWith(RobolectricTestRunner.class)
public class AuthDialogsTest {
    AuthDialogActivity a;

    @After
    public void reset() {
        Constants.defaultInstance.authRecord = null;
        AppHolder.instance = null;
        ReaderManager.init(RuntimeEnvironment.getApplication()).appHolder = null;
    }

    <T> T launch(String kind, String params, String source) {
        // The activity is taken through its full lifecycle and the main looper is idled so the
        // fragment transaction has committed before findFragmentByTag. The cast is unchecked, so
        // the caller's variable type must match the fragment that kind produces.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AuthDialogActivity.class)
                .putExtra("dialog", kind).putExtra("params", params).putExtra("source", source);
        a = Robolectric.buildActivity(AuthDialogActivity.class, i).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return (T) a.getFragmentManager().findFragmentByTag(kind);
    }

    /**
     * Requires an exact match of the log message, so callers pass the full text.
     */
    static boolean billed(String text) {
        return ShadowLog.getLogsForTag("billing").stream().anyMatch(l -> l.msg.equals(text));
    }

    @Test
    public void buyOfferInDayModeBuysFromTheReaderUnpaid() {
        // With no auth record and day mode, the offer shows the open wording, an empty rule and
        // the orange title colour.
        BuyFreeAdAuthFragment f = launch("buy", null, "");
        assertEquals("立即开通", f.buyButton.getText().toString());
        assertEquals("", f.ruleDescView.getText().toString());
        assertEquals(Color.parseColor("#EE6420"), f.titleView.getCurrentTextColor());
        f.buyButton.performClick();
        assertTrue(billed("ReaderBuyTask: unpaid"));
        assertTrue(StatisticsUtils.events.contains("[click, readpage, popupyes]"));
        // Buying from the reader leaves authRecord unset and keeps both the fragment and its host
        // alive after the looper runs.
        assertNull(Constants.defaultInstance.authRecord);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(f.isAdded() || a.isFinishing());
    }

    @Test
    public void buyOfferRebuysAtNightAndCloseFinishesTheHost() {
        // A record of 7200 seconds shows as 2 hours and switches the button to the renew wording.
        // Night mode, set through the reader controller, switches the title to the darker colour.
        ConstantValues.AuthRecord r = new ConstantValues.AuthRecord();
        r.remainTime = 7200;
        r.ruleDesc = "规则";
        Constants.defaultInstance.authRecord = r;
        ReaderController.open(RuntimeEnvironment.getApplication(), null).nightModeHolder.setValue(true);
        BuyFreeAdAuthFragment f = launch("buy", null, "");
        assertEquals("免广告特权剩余2小时", f.buyDescView.getText().toString());
        assertEquals("立即续费", f.buyButton.getText().toString());
        assertEquals("规则", f.ruleDescView.getText().toString());
        assertEquals(Color.parseColor("#833E1B"), f.titleView.getCurrentTextColor());
        f.closeView.performClick();
        assertTrue(StatisticsUtils.events.contains("[click, readpage, popupcancel]"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void buyOfferWithOutsideDataFromTheShelf() throws Exception {
        // With outside data, the rule text comes from params instead of the stored record. The
        // shelf source bills through BookshelfBuyTask, whose log line appears asynchronously,
        // hence polling up to 200 times at 10 ms.
        BuyFreeAdAuthFragment f = launch("buy", "{\"AUTH_JSON_USE_OUT_DATA\":true,\"AUTH_JSON_RULE_DESC\":\"外部\"}", "shelf");
        assertEquals("外部", f.ruleDescView.getText().toString());
        f.buyButton.performClick();
        for (int i = 0; i < 200 && !billed("BookshelfBuyTask: unpaid"); i++) {
            Thread.sleep(10);
        }
        assertTrue(billed("BookshelfBuyTask: unpaid"));
    }

    @Test
    public void remindShowsRemainingTimeThenBuysOrCloses() {
        // 90000 seconds is one day and one hour, and shows only as 1 day.
        AuthRemindFragment f = launch("remind", "{\"AUTH_JSON_REMAIN_TIME\":90000,\"AUTH_JSON_RULE_DESC\":\"续\"}", null);
        assertEquals("免广告特权剩余1天", f.buyDescView.getText().toString());
        assertEquals("续", f.ruleDescView.getText().toString());
        f.buyButton.performClick();
        assertTrue(billed("startBuy: unpaid"));
        assertFalse(a.isFinishing());
        // Empty params carry no remaining time, so the button falls back to the open wording;
        // close then finishes the host.
        f = launch("remind", "{}", null);
        assertEquals("立即开通", f.buyButton.getText().toString());
        f.closeView.performClick();
        assertTrue(a.isFinishing());
    }
}
