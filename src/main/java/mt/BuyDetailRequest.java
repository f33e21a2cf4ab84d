/*
 * Fetches a bought chapter's detail with a GET query built from two final fields, and parses the
 * answer into NovelDetail.
 */
package mt;

import bookmodel.NovelDetail;
import nt.RequestTask;

import org.json.JSONObject;

/** GET /pay/buydetail?gid=&cid= : the bought chapter's detail (its read position). */
public class BuyDetailRequest extends RequestTask {
    public final long bookId;
    public final String chapterId;

    public BuyDetailRequest(long bookId, String chapterId) {
        this.bookId = bookId;
        this.chapterId = chapterId;
    }

    @Override
    protected String path() {
        // Only the chapter id goes through enc; the numeric book id is written as is.
        return "/pay/buydetail?gid=" + bookId + "&cid=" + enc(chapterId);
    }

    @Override
    protected Object parse(JSONObject json) {
        return NovelDetail.fromJson(json);
    }
}
