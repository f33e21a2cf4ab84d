/*
 * Runnable for each countdown tick; it looks up the panel through PayPreviewManager on every run.
 */
package ui;

import com.baidu.searchbox.discovery.novel.view.pay.PayPreviewManager;

/** Countdown tick: shows the offer's remaining time on the panel. */
public class DeviceIdReader implements Runnable {
    public final PreviewCountDownTimer timer;

    public DeviceIdReader(PreviewCountDownTimer timer) {
        this.timer = timer;
    }

    @Override
    public void run() {
        PayPreviewPanel panel = PayPreviewManager.getPayPanel(timer.previewManager);
        // Ticks that arrive after the panel is gone do nothing. When the end time has passed, the
        // remaining time is zero or less, and showCountdown hides the countdown.
        if (panel != null) {
            panel.showCountdown(timer.previewManager.offerEnd - System.currentTimeMillis());
        }
    }
}
