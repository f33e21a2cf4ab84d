/*
 * Click listener that drops any click arriving within 800 ms of the last accepted one and passes
 * the rest to onSingleClick.
 */
package voice.helper;

import android.os.SystemClock;
import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {

    /**
     * Starts at 0, so the first click passes whenever the device has been up longer than 800 ms.
     */
    public long lastClickTime;

    @Override
    public void onClick(View v) {
        // 检查是否在防抖时间内
        if (SystemClock.elapsedRealtime() - lastClickTime > 800) {
            onSingleClick(v);
            // The timestamp is taken after the handler returns, so a slow handler lengthens the
            // window. Example: a click at 1000 ms is accepted, one at 1700 ms is dropped, and one
            // at 1900 ms passes.
            lastClickTime = SystemClock.elapsedRealtime();
        }
    }

    // 子类需要实现的单次点击逻辑
    public abstract void onSingleClick(View v);
}
