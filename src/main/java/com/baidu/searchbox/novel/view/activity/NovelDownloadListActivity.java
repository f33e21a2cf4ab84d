package com.baidu.searchbox.novel.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.example.novelaarmerge.R;

import offline.OfflineBookManager;

/** The offline download page of one book: downloads it for offline reading. */
public class NovelDownloadListActivity extends Activity {
    public static void launch(Context context, String bookId, String from) {
        Intent intent = new Intent(context, NovelDownloadListActivity.class).putExtra("book_id", bookId).putExtra("from", from);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.novel_download_list);
        String bookId = getIntent().getStringExtra("book_id");
        TextView state = findViewById(R.id.novel_download_state);
        state.setText(getString(OfflineBookManager.isOffline(bookId) ? R.string.novel_download_done : R.string.novel_download_ready, bookId));
        findViewById(R.id.novel_download_all).setOnClickListener(v -> {
            OfflineBookManager.downloadingBookId = bookId;
            state.setText(getString(R.string.novel_download_done, bookId));
            OfflineBookManager.setOffline(bookId);
            OfflineBookManager.downloadingBookId = null;
        });
    }
}
