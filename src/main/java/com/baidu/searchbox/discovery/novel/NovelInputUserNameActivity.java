/*
 * Collects a nickname from the text field and, on OK, stores it in the default shared preferences
 * under key_novel_user_name. When the caller passed key_from 1, it then opens the comment screen
 * for the caller's gid. Every accepted name ends with RESULT_OK and closes the screen.
 */
package com.baidu.searchbox.discovery.novel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.EditText;

import com.example.novelaarmerge.R;

/** Asks for the comment nickname (key_novel_user_name); opened from the reader menu (key_from 1) it goes on to the comments. */
public class NovelInputUserNameActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.novel_input_user_name);
        EditText input = findViewById(R.id.novel_user_name_input);
        findViewById(R.id.novel_user_name_ok).setOnClickListener(v -> {
            String name = input.getText().toString().trim();
            // A blank or all-space name is ignored and the screen stays open, so nothing is saved
            // and no result is set.
            if (TextUtils.isEmpty(name)) {
                return;
            }
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("key_novel_user_name", name).apply();
            // Any other key_from value, or none (default 0), only closes the screen; a missing gid
            // is passed on as -1.
            if (getIntent().getIntExtra("key_from", 0) == 1) {
                startActivity(new Intent(this, DiscoveryNovelCommentActivity.class)
                        .putExtra("gid", getIntent().getLongExtra("gid", -1)));
            }
            setResult(RESULT_OK);
            finish();
        });
    }
}
