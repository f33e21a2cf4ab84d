/*
 * Downloads a bought book in two steps. onCreate starts a DownloadTask for the gid with a
 * PayDownloadListener, whose messages reach the main-thread handler. Message 2 shows the started
 * text and broadcasts to NovelCoreDownloadStoryReceiver to download the whole book, and message 4
 * shows the failure. If the task does not start, a fresh listener's onFailure is called at once.
 */
package com.baidu.searchbox.story;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.example.novelaarmerge.R;

import downloadtask.DownloadTask;
import model.DownloadResult;
import novel.reader.PayDownloadListener;

/**
 * Downloads a bought book ("gid"): checks its download directory (PayDownloadListener answers what 2 / 4), then
 * hands the book to the offline download.
 */
public class PayDownloadCoreStoryActivity extends Activity {
    /**
     * Created with the activity but it reads status and gid, which onCreate sets, so messages must
     * not arrive before onCreate has run.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                status.setText(R.string.novel_pay_download_started);
                sendBroadcast(new Intent(NovelCoreDownloadStoryReceiver.ACTION).setPackage(getPackageName())
                        .putExtra("gid", gid).putExtra("key_download_all", true));
            } else if (msg.what == 4) {
                DownloadResult result = (DownloadResult) msg.obj;
                // A failure without a DownloadResult shows the generic network error text.
                status.setText(result != null ? result.message : getString(R.string.novel_net_error));
            }
        }
    };
    public TextView status;
    public long gid;

    public static Handler getHandler(PayDownloadCoreStoryActivity activity) {
        return activity.handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.novel_message_dialog);
        status = findViewById(R.id.novel_message_text);
        status.setText(R.string.novel_pay_download_loading);
        findViewById(R.id.novel_message_ok).setOnClickListener(v -> finish());
        // A missing gid gives 0, which is still passed to the task.
        gid = getIntent().getLongExtra("gid", 0);
        DownloadTask task = new DownloadTask(gid);
        task.callback = new PayDownloadListener(this);
        if (!task.start()) {
            new PayDownloadListener(this).onFailure();
        }
    }
}
