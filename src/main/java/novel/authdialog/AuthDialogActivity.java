/*
 * Chooses and shows one dialog fragment from its launch intent. The "dialog" extra picks the
 * fragment. The fragment is built with the "params" JSON and given its auth info before it is
 * shown. Any other value shows nothing.
 */
package novel.authdialog;

import android.app.Activity;
import android.os.Bundle;

import purchase.AuthInfo;
import purchase.AuthRemindInfo;

/**
 * Hosts one dialog (extra "dialog"): "buy" the ad-free offer, "remind" its renewal (both with extra "params", the
 * JSON they read; "source": "" = reader).
 */
public class AuthDialogActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the dialog that was already shown, so adding
        // another here would show it twice.
        if (savedInstanceState != null) {
            return;
        }
        // A missing extra becomes the text "null", which matches neither kind.
        String kind = String.valueOf(getIntent().getStringExtra("dialog"));
        String params = getIntent().getStringExtra("params");
        if (kind.equals("buy")) {
            BuyFreeAdAuthFragment f = new BuyFreeAdAuthFragment(params);
            String source = getIntent().getStringExtra("source");
            // The buy dialog takes the activity and a source, "" when the extra is absent; the
            // remind dialog takes only the activity.
            f.authInfo = new AuthInfo(this, source == null ? "" : source);
            f.show(getFragmentManager(), kind);
        } else if (kind.equals("remind")) {
            AuthRemindFragment f = new AuthRemindFragment(params);
            f.authInfo = new AuthRemindInfo(this);
            f.show(getFragmentManager(), kind);
        }
    }
}
