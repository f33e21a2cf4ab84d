/*
 * Fills the warning screen from intent extras: "current_url" for the page shown, "is_night_mode"
 * for the background and "dialog_type" with the optional bundle for the read button. Tapping read
 * hands the book to ReaderManager and closes the screen, while close only finishes it.
 */
package com.baidu.searchbox.story.piratedwebsite;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.novelaarmerge.R;

import app.download.BookInfo;
import app.download.ReaderManager;

/**
 * Warns that the page read is from a pirated site. Type 0 (night-mode path) only warns; type 1 also offers the
 * genuine book ("book_info" in "book_info_bundle"), opened in the reader.
 */
public class NovelPiratedDialogActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.novel_pirated_dialog);
        // Night mode only swaps the root background. Without the extra, the layout's own
        // background stays.
        if (getIntent().getBooleanExtra("is_night_mode", false)) {
            findViewById(R.id.novel_pirated_root).setBackgroundResource(R.color.novel_reader_dialog_bg_night);
        }
        ((TextView) findViewById(R.id.novel_pirated_url)).setText(getIntent().getStringExtra("current_url"));
        Bundle bundle = getIntent().getBundleExtra("book_info_bundle");
        // A missing bundle leaves book null, which hides the read button below instead of failing.
        BookInfo book = bundle == null ? null : (BookInfo) bundle.getSerializable("book_info");
        View read = findViewById(R.id.novel_pirated_read);
        // Both tests must pass. Type 1 without a book, or a book with any other type, hides the
        // button, and GONE also frees its space.
        if (getIntent().getIntExtra("dialog_type", 0) == 1 && book != null) {
            read.setOnClickListener(v -> {
                ReaderManager.init(this).openBookInReader(this, book, false);
                // Finishing after the reader opens means Back from the reader does not land on
                // this warning again.
                finish();
            });
        } else {
            read.setVisibility(View.GONE);
        }
        findViewById(R.id.novel_pirated_close).setOnClickListener(v -> finish());
    }
}
