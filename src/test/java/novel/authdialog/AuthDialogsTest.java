package novel.authdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.example.novelaarmerge.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.download.ReaderManager;
import core.AppHolder;
import novel.reader.ConstantValues;
import novel.reader.Constants;
import novel.reader.StatisticsUtils;
import novel.reader.core.controller.ReaderController;

@RunWith(RobolectricTestRunner.class)
public class AuthDialogsTest {
    @After
    public void reset() {
        Constants.defaultInstance.authRecord = null;
        AppHolder.instance = null;
        ReaderManager.init(RuntimeEnvironment.getApplication()).appHolder = null;
    }

    static AuthDialogActivity launch(String kind, String params, String source) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), AuthDialogActivity.class)
                .putExtra("dialog", kind).putExtra("params", params).putExtra("source", source);
        AuthDialogActivity a = Robolectric.buildActivity(AuthDialogActivity.class, i).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    static boolean billingLogged(String text) {
        return ShadowLog.getLogsForTag("billing").stream().anyMatch(l -> l.msg.contains(text));
    }

    @Test
    public void buyOfferFirstPurchaseInDayModeBuysFromReaderUnpaid() {
        AuthDialogActivity a = launch("buy", null, "");
        BuyFreeAdAuthFragment f = (BuyFreeAdAuthFragment) a.getFragmentManager().findFragmentByTag("buy");
        assertEquals("立即开通", f.buyButton.getText().toString());
        assertEquals("", f.ruleDescView.getText().toString());
        assertEquals(Color.parseColor("#EE6420"), f.titleView.getCurrentTextColor());
        f.buyButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(billingLogged("ReaderBuyTask: unpaid"));
        assertTrue(StatisticsUtils.events.contains("[click, readpage, popupyes]"));
        assertNull(Constants.defaultInstance.authRecord);
        assertFalse(f.isAdded());
        assertFalse(a.isFinishing());
    }

    @Test
    public void buyOfferRebuyWordingAtNightAndCloseFinishesHost() {
        ConstantValues.AuthRecord r = new ConstantValues.AuthRecord();
        r.remainTime = 7200;
        r.ruleDesc = "规则";
        Constants.defaultInstance.authRecord = r;
        ReaderController.open(RuntimeEnvironment.getApplication(), null).nightModeHolder.setValue(true);
        AuthDialogActivity a = launch("buy", null, "");
        BuyFreeAdAuthFragment f = (BuyFreeAdAuthFragment) a.getFragmentManager().findFragmentByTag("buy");
        assertEquals("免广告特权剩余2小时", f.buyDescView.getText().toString());
        assertEquals("立即续费", f.buyButton.getText().toString());
        assertEquals("规则", f.ruleDescView.getText().toString());
        assertEquals(Color.parseColor("#833E1B"), f.titleView.getCurrentTextColor());
        f.closeView.performClick();
        assertTrue(StatisticsUtils.events.contains("[click, readpage, popupcancel]"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void buyOfferWithOutsideDataFromShelfRunsShelfTask() throws Exception {
        AuthDialogActivity a = launch("buy", "{\"AUTH_JSON_USE_OUT_DATA\":true,\"AUTH_JSON_RULE_DESC\":\"外部规则\"}", "shelf");
        BuyFreeAdAuthFragment f = (BuyFreeAdAuthFragment) a.getFragmentManager().findFragmentByTag("buy");
        assertEquals("外部规则", f.ruleDescView.getText().toString());
        f.buyButton.performClick();
        for (int i = 0; i < 100 && !billingLogged("BookshelfBuyTask"); i++) {
            Thread.sleep(10);
        }
        assertTrue(billingLogged("BookshelfBuyTask: unpaid"));
    }

    @Test
    public void remindShowsRemainingTimeAndBuysOrCloses() {
        AuthDialogActivity a = launch("remind", "{\"AUTH_JSON_REMAIN_TIME\":90000,\"AUTH_JSON_RULE_DESC\":\"续费规则\"}", null);
        AuthRemindFragment f = (AuthRemindFragment) a.getFragmentManager().findFragmentByTag("remind");
        assertEquals("免广告特权剩余1天", f.buyDescView.getText().toString());
        assertEquals("续费规则", f.ruleDescView.getText().toString());
        f.buyButton.performClick();
        assertTrue(billingLogged("startBuy: unpaid"));
        assertFalse(a.isFinishing());

        AuthDialogActivity b = launch("remind", "{}", null);
        AuthRemindFragment g = (AuthRemindFragment) b.getFragmentManager().findFragmentByTag("remind");
        assertEquals("立即开通", g.buyButton.getText().toString());
        g.closeView.performClick();
        assertTrue(b.isFinishing());
    }

    @Test
    public void alertHidesEmptyButtonsWithTheirDividersAndRunsActions() {
        AuthDialogActivity a = launch("alert", null, null);
        NovelAlertDialog d = a.alert;
        assertTrue(d.isShowing());
        assertEquals(View.GONE, d.findViewById(R.id.neutral_button).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.divider4).getVisibility());
        assertEquals(View.VISIBLE, d.findViewById(R.id.divider3).getVisibility());
        assertEquals(Color.parseColor("#EE6420"), ((TextView) d.findViewById(R.id.positive_button)).getCurrentTextColor());
        d.findViewById(R.id.positive_button).performClick();
        assertFalse(d.isShowing());
        assertTrue(a.isFinishing());
    }
}
