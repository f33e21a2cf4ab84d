/*
 * Shows a book's offline download state and starts the download of the whole book. The click marks
 * the book in OfflineBookManager.downloadingBookId and broadcasts to
 * NovelCoreDownloadStoryReceiver. showState then polls every 500 ms, reading that shared marker
 * and DownloadState.downloadingGids, until the book is offline or its download has stopped.
 * Pending polls are dropped in onDestroy.
 */
package com.baidu.searchbox.novel.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.baidu.searchbox.story.NovelCoreDownloadStoryReceiver;
import com.example.novelaarmerge.R;

import offline.OfflineBookManager;
import story.story.core.download.DownloadState;

/** A book's offline download page: starts the whole book's download and shows its state until it is done. */
public class NovelDownloadListActivity extends Activity {
    String bookId;
    TextView state;
    /**
     * Latches once the gid has been seen in the downloading set, so a download that has not begun
     * yet is not mistaken for one that stopped.
     */
    boolean seen;
    final Handler handler = new Handler(Looper.getMainLooper());

    public static void launch(Context context, String bookId, String from) {
        Intent intent = new Intent(context, NovelDownloadListActivity.class).putExtra("book_id", bookId).putExtra("from", from);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-activity context needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.novel_download_list);
        bookId = getIntent().getStringExtra("book_id");
        state = findViewById(R.id.novel_download_state);
        showState();
        findViewById(R.id.novel_download_all).setOnClickListener(v -> {
            OfflineBookManager.downloadingBookId = bookId;
            // The broadcast is limited to this app's package; key_exist_story goes as true and
            // key_download_all is left out.
            sendBroadcast(new Intent(NovelCoreDownloadStoryReceiver.ACTION).setPackage(getPackageName())
                    .putExtra("gid", Long.parseLong(bookId)).putExtra("key_exist_story", true));
            showState();
        });
    }

    /** Shows downloading / downloaded / can be downloaded; while downloading it looks again every half second. */
    void showState() {
        // While another book holds the marker, running is false here, so the page shows the done
        // or ready text and does not poll.
        boolean running = bookId.equals(OfflineBookManager.downloadingBookId);
        boolean inProgress = DownloadState.downloadingGids.contains(Long.parseLong(bookId));
        // done when the book is downloaded, or (failed) when its download was seen running and has stopped
        if (running && (OfflineBookManager.isOffline(bookId) || seen && !inProgress)) {
            OfflineBookManager.downloadingBookId = null;
            running = false;
        }
        // Updated after the check, so a stop is noticed only on a later poll: in progress on one
        // poll and gone on the next ends the wait.
        seen |= inProgress;
        state.setText(getString(running ? R.string.novel_download_running
                : OfflineBookManager.isOffline(bookId) ? R.string.novel_download_done : R.string.novel_download_ready, bookId));
        if (running) {
            // Example: the poll right after the click finds the gid not yet in the set; the next
            // finds it; a later one finds it gone and the book not offline, so the marker is
            // cleared and the ready text shows.
            handler.postDelayed(this::showState, 500);
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
