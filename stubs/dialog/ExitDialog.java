// Stand-in for the voice ad SDK's "leave the landing page?" dialog: leaving closes the landing pages.
package dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.xlx.speech.download.AdPageController;
import com.xlx.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

import voice.helper.LandingPageManager;

public class ExitDialog extends AlertDialog {
    public ExitDialog(Context context, AdPageController controller, SingleAdDetailResult adDetail) {
        super(context);
        setMessage("Leave this page?");
        setButton(BUTTON_POSITIVE, "Leave", (d, w) -> LandingPageManager.LandingPageManagerHolder.instance.exit());
        setButton(BUTTON_NEGATIVE, "Stay", (d, w) -> dismiss());
    }
}
