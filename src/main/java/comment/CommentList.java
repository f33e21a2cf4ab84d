/*
 * Turns one server answer into a CommentList by building each element of "items" with
 * CommentItem.from, in array order.
 */
package comment;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** One page of comments as the server answers it. */
public class CommentList {
    public List<CommentItem> items = new ArrayList<>();
    public int total;
    public boolean hasMore;

    public static CommentList parse(JSONObject o) throws Exception {
        CommentList list = new CommentList();
        list.total = o.optInt("total");
        list.hasMore = o.optBoolean("hasMore");
        // total and hasMore fall back to 0 and false when absent. A missing "items" array makes
        // getJSONArray throw, so the whole parse fails.
        JSONArray a = o.getJSONArray("items");
        for (int i = 0; i < a.length(); i++) {
            list.items.add(CommentItem.from(a.getJSONObject(i)));
        }
        return list;
    }
}
