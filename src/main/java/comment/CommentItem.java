/*
 * Builds one comment from a server JSON object, copying the "gid", "user", "content" and "time"
 * keys into fields.
 */
package comment;

import org.json.JSONObject;

import java.io.Serializable;

/** One comment on a book. */
public class CommentItem implements Serializable {
    public String bookId;
    public String user;
    public String content;
    public long time;

    public static CommentItem from(JSONObject o) {
        CommentItem c = new CommentItem();
        // The server's "gid" key becomes bookId. optString and optLong give "" and 0 for missing
        // keys instead of throwing.
        c.bookId = o.optString("gid");
        c.user = o.optString("user");
        c.content = o.optString("content");
        c.time = o.optLong("time");
        return c;
    }
}
