/*
 * Shows one of two guide messages, chosen by the guide_type extra, and closes on OK. The
 * cloud-progress guide fills in the chapter title of the HijackInfo passed as extra and sets
 * ReaderFlags.guideShown; every other guide_type, including none, shows the offline-not-allowed
 * text and leaves the flag alone.
 */
package com.baidu.searchbox.discovery.novel.guide;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.example.novelaarmerge.R;

import hijack.HijackInfo;
import novel.reader.ReaderFlags;

/** A guide over the reader: "cloud_progress_dialog" (the cloud position, "extra") or "disallow_offline". */
public class NovelFloatGuideActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.novel_message_dialog);
        TextView text = findViewById(R.id.novel_message_text);
        if ("cloud_progress_dialog".equals(getIntent().getStringExtra("guide_type"))) {
            HijackInfo info = (HijackInfo) getIntent().getSerializableExtra("extra");
            // Without an extra the message is formatted with an empty title rather than failing.
            text.setText(getString(R.string.novel_guide_cloud_progress, info == null ? "" : info.chapterTitle));
            ReaderFlags.guideShown = true;
        } else {
            text.setText(R.string.novel_guide_disallow_offline);
        }
        findViewById(R.id.novel_message_ok).setOnClickListener(v -> finish());
    }
}
