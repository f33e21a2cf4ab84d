/*
 * Runnable wrapper that passes a Book result and its key to NovelUtils.onChapterResult when run.
 */
package novel.reader;

import model.Book;

/**
 * 执行章节数据回调
 */
public final class ChapterResultTask implements Runnable {
    public final Book result;
    public final String key;

    public ChapterResultTask(Book result, String key) {
        this.result = result;
        this.key = key;
    }

    @Override
    public void run() {
        NovelUtils.onChapterResult(result, key);
    }
}
