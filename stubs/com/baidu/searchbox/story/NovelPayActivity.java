// Stand-in for the wallet pay page: shows the pay URL; no payment is ever made here.
package com.baidu.searchbox.story;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class NovelPayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Pay: " + getIntent().getStringExtra("bdsb_light_start_url"));
        setContentView(text);
    }
}
