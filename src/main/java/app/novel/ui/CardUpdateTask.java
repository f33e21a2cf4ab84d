/*
 * Adds a book to the shelf when run with forceUpdate set, choosing its source by the card's type.
 * For type 4 it takes the book held by the reader cache and adds it only if the database has no
 * row for its gid. For any other type it builds a new book from the card's title, cover and
 * author. With forceUpdate false, run does nothing.
 */
package app.novel.ui;

import com.baidu.searchbox.discovery.novel.NovelCardReceiver;

import base.core.novel.shelf.manager.ShelfManager;
import database.BookDatabase;
import model.NovelBook;
import novel.reader.ReadOverTask;
import novel.reader.ReaderCacheManager;

public class CardUpdateTask implements Runnable {
    public final NovelCardReceiver receiver;
    public final boolean forceUpdate;
    public final ReadOverTask cardInfo;
    public final long id;

    public CardUpdateTask(NovelCardReceiver receiver, boolean forceUpdate,
                          ReadOverTask cardInfo, long id) {
        this.receiver = receiver;
        this.forceUpdate = forceUpdate;
        this.cardInfo = cardInfo;
        this.id = id;
    }

    public void run() {
        if (forceUpdate) {
            if (cardInfo.type == 4) {
                NovelBook bookInfo = ReaderCacheManager.getInstance().book;
                // The lookup key falls back to the id field when the reader cache holds no book;
                // for example, a null cached book with id 42 queries "42".
                String gid = bookInfo != null ? String.valueOf(bookInfo.id) : String.valueOf(id);
                if (BookDatabase.getInstance().queryBook(gid) == null) {
                    NovelBook newBookInfo = ReaderCacheManager.getInstance().book;
                    ShelfManager.getInstance(NovelCardReceiver.getContext(receiver)).addBook(newBookInfo, false);
                }
            } else {
                NovelBook book = new NovelBook();
                // The id passed to the constructor becomes the new book's gid, and updateTime is
                // set to -1 instead of being left at its default.
                book.gid = id;
                book.title = cardInfo.title;
                book.coverUrl = cardInfo.coverUrl;
                book.author = cardInfo.author;
                book.updateTime = -1;
                ShelfManager.getInstance(NovelCardReceiver.getContext(receiver)).addBook(book, false);
            }
        }
    }
}
