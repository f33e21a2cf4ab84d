/*
 * Gives the holder's content view a LinearLayout weight of 1 when run, typically from a delayed
 * post.
 */
package voice.helper;

import android.widget.LinearLayout;

import com.xlx.speech.common.SpeechViewHolder;

public class LayoutWeightRunnable implements Runnable {
    public final SpeechViewHolder host;

    public LayoutWeightRunnable(SpeechViewHolder host) {
        this.host = host;
    }

    @Override
    public void run() {
        // The cast requires the content view's parent to be a LinearLayout; other layout params
        // throw ClassCastException. setLayoutParams is called again so the changed weight triggers
        // a new layout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) host.contentView.getLayoutParams();
        layoutParams.weight = 1;
        host.contentView.setLayoutParams(layoutParams);
    }
}
