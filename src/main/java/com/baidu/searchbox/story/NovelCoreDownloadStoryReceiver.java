/*
 * Turns a DOWNLOAD_STORY broadcast into the ContentValues a DownloadDirectoryRunnable needs,
 * creating a download row when none is given, and runs that runnable on a new thread.
 */
package com.baidu.searchbox.story;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;

import database.BookDatabase;
import novel.reader.BaseReceiver;
import novel.reader.DownloadDirectoryRunnable;

/** Starts a book's offline download: the intent's extras become the values DownloadDirectoryRunnable runs with. */
public class NovelCoreDownloadStoryReceiver extends BaseReceiver {
    public static final String ACTION = "com.baidu.searchbox.novel.action.DOWNLOAD_STORY";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions and intents without a gid are dropped before anything is written.
        if (!ACTION.equals(intent.getAction()) || !intent.hasExtra("gid")) {
            return;
        }
        ContentValues values = new ContentValues();
        long gid = intent.getLongExtra("gid", 0);
        values.put("gid", gid);
        values.put("key_last_cid", intent.getStringExtra("key_last_cid"));
        // key_download_all is copied only when it was sent, so its absence stays distinct from
        // false.
        if (intent.hasExtra("key_download_all")) {
            values.put("key_download_all", intent.getBooleanExtra("key_download_all", true));
        }
        values.put("key_exist_story", intent.getBooleanExtra("key_exist_story", false));
        // An existing download id is reused; otherwise a new row is inserted for the gid and its
        // id is used.
        values.put("key_download_id", intent.hasExtra("key_download_id") ? intent.getLongExtra("key_download_id", 0)
                : BookDatabase.getInstance().insertDownload(gid, null, null));
        // Made here so its handler answers on the main thread; the directory fetch runs on its own thread.
        new Thread(new DownloadDirectoryRunnable(context.getApplicationContext(), values)).start();
    }

    /** A download is ready once it has its database row (key_download_id). */
    public static boolean isDownloadReady(ContentValues values) {
        // getAsLong gives null when the key is missing, so values without a row id are not ready.
        return values.getAsLong("key_download_id") != null;
    }
}
