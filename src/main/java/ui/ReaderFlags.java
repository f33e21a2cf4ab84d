/*
 * Runnable run when the countdown finishes; it acts only while the panel still exists.
 */
package ui;

import com.baidu.searchbox.discovery.novel.view.pay.PayPreviewManager;

/** Countdown end: the offer is over, so its time is hidden and the panel reloads at the account price. */
public class ReaderFlags implements Runnable {
    public final PreviewCountDownTimer timer;

    public ReaderFlags(PreviewCountDownTimer timer) {
        this.timer = timer;
    }

    @Override
    public void run() {
        PayPreviewPanel panel = PayPreviewManager.getPayPanel(timer.previewManager);
        if (panel != null) {
            // The mode is switched before the reload so the refreshed panel is built for the
            // account price rather than the discount.
            timer.previewManager.mode = BuyMode.ACCOUNT.ordinal();
            panel.showCountdown(0);
            panel.refresh();
        }
    }
}
