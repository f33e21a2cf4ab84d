/*
 * Shows the soft keyboard for the holder's input view through its input method manager, with no
 * flags.
 */
package voice.helper;

import com.xlx.speech.common.SpeechViewHolder;

public class ShowKeyboardRunnable implements Runnable {
    public final SpeechViewHolder target;

    public ShowKeyboardRunnable(SpeechViewHolder target) {
        this.target = target;
    }

    @Override
    public void run() {
        target.inputMethodManager.showSoftInput(target.inputView, 0);
    }
}
