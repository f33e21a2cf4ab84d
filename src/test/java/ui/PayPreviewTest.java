package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.baidu.searchbox.discovery.novel.view.pay.PayPreviewActivity;
import com.baidu.searchbox.discovery.novel.view.pay.PayPreviewManager;
import com.example.novelaarmerge.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.download.ReaderManager;
import core.AppHolder;
import database.BookDatabase;
import en.NamedStrings;
import floatdata.FloatResult;
import model.NovelBook;
import novel.reader.StatisticsUtils;
import novel.reader.core.controller.ReaderController;
import novelserver.NovelServer;
import novelserver.PayRoutes;
import nt.RequestTask;
import rk.ShelfRefresh;

@RunWith(RobolectricTestRunner.class)
public class PayPreviewTest {
    static NovelServer server;
    PayPreviewActivity activity;
    PayPreviewManager m;
    PayPreviewPanel panel;
    ReaderController reader;

    @BeforeClass
    public static void start() throws Exception {
        server = NovelServer.start();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    @Before
    public void open() throws Exception {
        RequestTask.setBaseUrl(server.baseUrl());
        PayRoutes.paid = false;
        reader = ReaderController.open(RuntimeEnvironment.getApplication(), null);
        launch(1);
    }

    @After
    public void close() {
        AppHolder.instance = null;
        ReaderManager.init(RuntimeEnvironment.getApplication()).appHolder = null;
    }

    void launch(int mode) throws Exception {
        PayRoutes.log.clear();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PayPreviewActivity.class)
                .putExtra("book_id", 7L).putExtra("cid", "c1").putExtra("mode", mode);
        activity = Robolectric.buildActivity(PayPreviewActivity.class, i).setup().get();
        m = activity.manager;
        panel = PayPreviewManager.getPayPanel(m);
        PayManagerTest.await(() -> panel.buyStatus != null && PayPreviewPanel.getSelectedOption(panel) != null);
    }

    int asked(String path) {
        synchronized (PayRoutes.log) {
            return (int) PayRoutes.log.stream().filter(l -> l.startsWith(path)).count();
        }
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsBuyStatusAndPackagesAndRefreshes() throws Exception {
        assertEquals(View.GONE, PayPreviewManager.getLoadingView(m).getVisibility());
        assertEquals("30", text(R.id.pay_price));
        assertEquals("后10章\n2.7", text(R.id.pay_tab_1));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pay_tab_6).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.pay_countdown).getVisibility());
        PayPreviewPanel.getLeftAnchor(panel).layout(0, 0, 120, 10);
        new LeftWidthRunnable(panel).run();
        assertEquals(120, PayPreviewPanel.getLeftTarget(panel).getMinimumWidth());
        PayPreviewPanel.getRightAnchor(panel).layout(0, 0, 80, 10);
        new RightWidthRunnable(panel).run();
        assertEquals(80, PayPreviewPanel.getRightTarget(panel).getMinimumWidth());
        panel.refresh();
        PayManagerTest.await(() -> asked("/pay/buyinfo") == 2);
    }

    @Test
    public void panelClicksSelectExplainAndTopUpUnpaid() throws Exception {
        activity.findViewById(R.id.pay_tab_4).performClick();
        assertEquals("p100", PayPreviewPanel.getSelectedOption(panel).id);
        assertTrue(activity.findViewById(R.id.pay_tab_4).isSelected());
        int before = StatisticsUtils.events.size();
        PayPreviewPanel.getChargeAttentionView(panel).performClick();
        PayPreviewPanel.getChargeAttentionView(panel).performClick();
        assertEquals("充值金额仅限在本应用内使用，不可退款", ShadowToast.getTextOfLatestToast());
        assertEquals("a fast second click is dropped", before + 1, StatisticsUtils.events.size());
        PayPreviewPanel.getBuyButtonView(panel).performClick();
        assertTrue(StatisticsUtils.events.contains("[click, readpage, charge_purchase_p100]"));
        assertTrue(PayPreviewPanel.getBuyButtonView(panel).isEnabled());
        PayManagerTest.await(() -> asked("/pay/buyinfo") == 2);
    }

    @Test
    public void unpaidBuyAndNetworkErrorsShowTheirMessages() throws Exception {
        PayPreviewManager.getBuyButton(m).performClick();
        PayManagerTest.await(() -> "购买失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(PayPreviewManager.getBuyButton(m).isClickable());
        assertEquals(View.GONE, PayPreviewManager.getLoadingView(m).getVisibility());
        assertEquals("notify payPreview failed", 0, reader.paddingMode);
        assertFalse(activity.isFinishing());

        PayPreviewManager.getLoadingView(m).setVisibility(View.VISIBLE);
        new PayLoadCallback(m, 1).onFailure();
        assertEquals(View.GONE, PayPreviewManager.getLoadingView(m).getVisibility());
        assertEquals("网络异常，请稍后再试", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        new PayPreviewCallback(m).onFailure();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("网络异常，请稍后再试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paidBuyAddsTheBookToTheShelfAndClosesThePreview() throws Exception {
        NovelBook book = new NovelBook();
        book.id = 7;
        BookDatabase.getInstance().insertBook(book);
        List<Object> bus = new ArrayList<>();
        NamedStrings.subscribe(bus::add);
        PayRoutes.paid = true;
        PayPreviewManager.getBuyButton(m).performClick();
        PayManagerTest.await(() -> activity.isFinishing());
        assertEquals(1, BookDatabase.getInstance().getBook(7).status);
        assertEquals("notify payPreview hide", 3, reader.paddingMode);
        assertEquals("", reader.params.get("buy_success_to_refresh_reader"));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("购买成功，已加入书架", shadowOf(d).getMessage().toString());
        shadowOf(Looper.getMainLooper()).idle();
        int shelfEvents = (int) bus.stream().filter(e -> e instanceof ShelfRefresh).count();
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(shelfEvents + 1, bus.stream().filter(e -> e instanceof ShelfRefresh).count());

        launch(1);
        PayPreviewManager.getBuyButton(m).performClick();
        PayManagerTest.await(() -> "购买成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void discountCountsDownThenReloads() throws Exception {
        launch(BuyMode.DISCOUNT.ordinal());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pay_countdown).getVisibility());
        assertTrue(text(R.id.pay_countdown).startsWith("限时优惠 "));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
        assertEquals(View.GONE, activity.findViewById(R.id.pay_countdown).getVisibility());
        PayManagerTest.await(() -> asked("/pay/buyinfo") == 2);
    }

    @Test
    public void loginResultReloadsThePreview() throws Exception {
        new LoginEventCallback(m.bonus).onResult(null);
        NamedStrings.post((Object) new FloatResult());
        PayManagerTest.await(() -> asked("/pay/buyinfo") == 2);
    }
}
