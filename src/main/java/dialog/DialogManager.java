/*
 * show starts MessageDialogActivity from the application context with the message as an intent
 * extra. The activity puts the text on its layout and closes itself when OK is tapped.
 */
package dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.example.novelaarmerge.R;

import app.AppContext;

/** Shows a message dialog over whatever screen is open (its own dialog-styled activity). */
public final class DialogManager {
    private static final DialogManager INSTANCE = new DialogManager();

    public static DialogManager getInstance() {
        return INSTANCE;
    }

    public void show(String source, String message) {
        // NEW_TASK is required because the application context is not an activity, and
        // startActivity from such a context throws without it.
        AppContext.getContext().startActivity(new Intent(AppContext.getContext(), MessageDialogActivity.class)
                .putExtra("source", source).putExtra("message", message).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static class MessageDialogActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.novel_message_dialog);
            ((TextView) findViewById(R.id.novel_message_text)).setText(getIntent().getStringExtra("message"));
            findViewById(R.id.novel_message_ok).setOnClickListener(v -> finish());
        }
    }
}
