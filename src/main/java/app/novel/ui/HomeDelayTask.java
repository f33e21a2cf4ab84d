/*
 * Runnable that calls HomePreloader.prefetch(10) when run; it keeps no reference to the activity.
 */
package app.novel.ui;

import com.baidu.searchbox.discovery.novel.NovelHomeActivity;

/**
 * 首页预取任务
 */
public class HomeDelayTask implements Runnable {

    public HomeDelayTask(NovelHomeActivity activity) {
    }

    public void run() {
        home.HomePreloader.prefetch(10);
    }
}
