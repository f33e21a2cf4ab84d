package com.baidu.searchbox.discovery.novel;

import static org.robolectric.Shadows.shadowOf;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import novelserver.NovelServer;
import nt.RequestTask;

@RunWith(RobolectricTestRunner.class)
public class DbgTest {
    @Test
    public void dbg() throws Exception {
        NovelServer server = NovelServer.start();
        RequestTask.setBaseUrl(server.baseUrl());
        System.out.println("FETCH " + RequestTask.fetch(server.baseUrl() + "/redirect?gid=1001", null));
        app.novel.ui.NovelActionHandler h = new app.novel.ui.NovelActionHandler();
        System.out.println("EXEC " + h.handle(new request.JsRequest("redirect", new org.json.JSONObject("{\"gid\":1001}"), "cb"), r -> System.out.println("CB " + r)));
        for (int i = 0; i < 50; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); }
        System.out.println("NEXT " + shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() + " toast " + ShadowToast.getTextOfLatestToast());
        System.out.println("T1 " + System.currentTimeMillis()); Thread.sleep(50); System.out.println("T2 " + System.currentTimeMillis());
        System.out.println("F " + account.AccountManager.isFastClick(500) + account.AccountManager.isFastClick(500));
        server.stop();
    }
}
