/*
 * Shows the text extra in a dialog and opens the share menu for it through ShareMenuTask, with
 * this activity as both the context and the share callback; OK closes it.
 */
package com.baidu.searchbox.story;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.example.novelaarmerge.R;

import novel.reader.ShareCallback;
import novel.reader.ShareMenuTask;

/** The reader plugin's share menu for "text"; the menu itself is built by ShareMenuTask. */
public class ReaderPluginInvokeShareMenuActivity extends Activity implements ShareCallback {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.novel_message_dialog);
        String text = getIntent().getStringExtra("text");
        ((TextView) findViewById(R.id.novel_message_text)).setText(text);
        findViewById(R.id.novel_message_ok).setOnClickListener(v -> finish());
        // Posting to the decor view runs the task on the UI thread once the view is attached,
        // after the layout has been set.
        getWindow().getDecorView().post(new ShareMenuTask(this, text, this));
    }
}
