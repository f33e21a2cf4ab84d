/*
 * Runs once the reward time is over. It shows a toast from a string resource, then asks the reader
 * manager to reset and repaint, passing a null value.
 */
package novel.reader;

import com.example.novelaarmerge.R;

import app.AppContext;
import app.download.ReaderManager;
import toast.ToastManager;

/** Tells the reader that the rewarded free reading has run out: a toast and a repaint (pay walls come back). */
public final class RewardExpireTask implements Runnable {
    public final RewardManager manager;

    public RewardExpireTask(RewardManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        ToastManager.getInstance().show(false, AppContext.getContext().getString(R.string.novel_reward_expired));
        ReaderManager.init(AppContext.getContext()).setParam("resetAndRepaint", null);
    }
}
