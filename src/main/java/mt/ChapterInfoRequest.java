/*
 * Queries a book's pay state by book id alone and reads the answer through the shared
 * BuyResultParser.
 */
package mt;

import nt.RequestTask;

import org.json.JSONObject;

/** GET /pay/chapterinfo?gid= : the book's pay state as a BuyResult. */
public class ChapterInfoRequest extends RequestTask {
    public final long bookId;

    public ChapterInfoRequest(long bookId) {
        this.bookId = bookId;
    }

    @Override
    protected String path() {
        return "/pay/chapterinfo?gid=" + bookId;
    }

    @Override
    protected Object parse(JSONObject json) {
        return BuyResultParser.parse(json);
    }
}
