/*
 * Turns a card broadcast into a ReadOverTask and runs CardUpdateTask on a new thread, with goAsync
 * keeping the broadcast alive until the task returns. The application context is kept in a field,
 * where the task can reach it through getContext; a missing gid becomes -1.
 */
package com.baidu.searchbox.discovery.novel;

import android.content.Context;
import android.content.Intent;

import app.novel.ui.CardUpdateTask;
import novel.reader.NovelBroadcastReceiver;
import novel.reader.ReadOverTask;

/** Takes a home "novel card" (gid, title, author, cover, type, force_update) and puts its book on the shelf in the background. */
public class NovelCardReceiver extends NovelBroadcastReceiver {
    Context context;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context.getApplicationContext();
        long gid = intent.getLongExtra("gid", -1);
        ReadOverTask card = new ReadOverTask(String.valueOf(gid), intent.getStringExtra("title"), intent.getIntExtra("type", 0),
                intent.getStringExtra("author"), intent.getStringExtra("cover"));
        PendingResult pending = goAsync();
        new Thread(() -> {
            new CardUpdateTask(this, intent.getBooleanExtra("force_update", false), card, gid).run();
            // The pending result is released once the task returns; the null check covers goAsync
            // giving none.
            if (pending != null) {
                pending.finish();
            }
        }).start();
    }

    public static Context getContext(NovelCardReceiver r) {
        return r.context;
    }
}
