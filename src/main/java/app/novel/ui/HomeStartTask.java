/*
 * Runnable that starts HomePreloader when run; the activity argument is not kept.
 */
package app.novel.ui;

import com.baidu.searchbox.discovery.novel.NovelHomeActivity;

/**
 * 首页启动任务
 */
public class HomeStartTask implements Runnable {

    public HomeStartTask(NovelHomeActivity activity) {
    }

    public void run() {
        home.HomePreloader.start();
    }
}
