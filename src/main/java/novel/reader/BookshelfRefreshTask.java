/*
 * Runnable that triggers a bookshelf refresh through the BookshelfManager singleton, passing true.
 */
package novel.reader;

import com.baidu.searchbox.story.NovelCoreReaderManagerCallbackImpl;

import bookshelf.BookshelfManager;

/**
 * 刷新书架
 */
public class BookshelfRefreshTask implements Runnable {

    public BookshelfRefreshTask(NovelCoreReaderManagerCallbackImpl readerCallback) {
    }

    @Override
    public void run() {
        BookshelfManager.getInstance().refresh(true);
    }
}
