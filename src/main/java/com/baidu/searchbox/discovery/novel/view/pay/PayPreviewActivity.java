/*
 * Hosts the pay preview: it inflates the layout, builds a PayPreviewManager from the book_id, cid
 * and buy_type extras with an empty NovelItem, shows it in the requested mode, and stops its
 * countdown on destroy.
 */
package com.baidu.searchbox.discovery.novel.view.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.example.novelaarmerge.R;

import app.download.NovelItem;

/** The pay-preview screen over a paid chapter (extras: book_id, cid, buy_type, mode = a BuyMode ordinal). */
public class PayPreviewActivity extends Activity {
    public PayPreviewManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.novel_pay_preview_activity);
        Intent i = getIntent();
        // The manager looks up its views in its constructor, so it must be built after
        // setContentView. Missing extras give book 0, buy type 0 and mode 1.
        manager = new PayPreviewManager(this, i.getLongExtra("book_id", 0), i.getStringExtra("cid"), new NovelItem(),
                i.getIntExtra("buy_type", 0));
        manager.show(i.getIntExtra("mode", 1));
    }

    @Override
    protected void onDestroy() {
        PayPreviewManager.resetState(manager);
        super.onDestroy();
    }
}
