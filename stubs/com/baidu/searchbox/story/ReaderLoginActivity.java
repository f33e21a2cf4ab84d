// Stand-in for the host's sign-in screen: shows who asked for the login; nobody gets signed in here.
package com.baidu.searchbox.story;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class ReaderLoginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Login (" + getIntent().getStringExtra("LOGIN_SOURCE") + ")");
        setContentView(text);
    }
}
