package ui;

import android.os.CountDownTimer;

import com.baidu.searchbox.discovery.novel.view.pay.PayPreviewManager;

import en.NovelRuntime;

/**
 * Each tick and the finish post their work through NovelRuntime.post rather than running it inside
 * the timer callback. Both runnables receive this timer.
 */
public class PreviewCountDownTimer extends CountDownTimer {
    public final PayPreviewManager previewManager;

    public PreviewCountDownTimer(PayPreviewManager previewManager, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.previewManager = previewManager;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        NovelRuntime.post(new DeviceIdReader(this));
    }

    @Override
    public void onFinish() {
        NovelRuntime.post(new ReaderFlags(this));
    }
}
