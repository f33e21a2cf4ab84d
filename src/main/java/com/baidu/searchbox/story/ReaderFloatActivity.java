/*
 * Shows the message extra in a dialog layout. The OK button hands an empty FloatResult to a
 * FloatResultCallback made with this activity instead of finishing directly.
 */
package com.baidu.searchbox.story;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.example.novelaarmerge.R;

import callback.ResultListener;
import floatdata.FloatResult;
import novel.reader.FloatResultCallback;

/** A float window over the reader showing "message"; its result (the OK click) closes it. */
public class ReaderFloatActivity extends Activity {
    /**
     * Built when the activity is constructed, before onCreate runs.
     */
    public final ResultListener resultListener = new FloatResultCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.novel_message_dialog);
        ((TextView) findViewById(R.id.novel_message_text)).setText(getIntent().getStringExtra("message"));
        findViewById(R.id.novel_message_ok).setOnClickListener(v -> resultListener.onResult(new FloatResult()));
    }
}
