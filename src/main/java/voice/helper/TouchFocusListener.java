/*
 * Touch handler that switches from a panel to the keyboard. On finger-up while the panel is shown,
 * it locks the content height, focuses the input, posts the keyboard show and hides the panel;
 * after 200 ms it schedules the weight restore for another 200 ms later. Only that event is
 * consumed.
 */
package voice.helper;

import android.view.MotionEvent;
import android.view.View;

import com.xlx.speech.common.SpeechViewHolder;

public class TouchFocusListener implements View.OnTouchListener {
    public final SpeechViewHolder target;

    public TouchFocusListener(SpeechViewHolder target) {
        this.target = target;
    }

    /**
     * Restores the content view's weight of 1 after 200 ms. Nothing happens when contentView is
     * null.
     */
    public static void showKeyboardDelayed(SpeechViewHolder target) {
        if (target.contentView != null) {
            target.contentView.postDelayed(new LayoutWeightRunnable(target), 200);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && target.panelView.isShown()) {
            // The content height stays locked until the weight is restored, about 400 ms later
            // (200 + 200), after the keyboard show has been posted.
            target.lockContentHeight();
            target.inputView.requestFocus();
            target.inputView.post(new ShowKeyboardRunnable(target));
            target.hidePanel(true);
            target.inputView.postDelayed(() -> {
                showKeyboardDelayed(target);
            }, 200);
            // Returning true consumes only this finger-up. Other events, and touches while the
            // panel is hidden, pass through.
            return true;
        }
        return false;
    }
}
