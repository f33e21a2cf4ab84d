/*
 * Fetches a chapter's resource entries for a book, title and chapter id. parse reads the
 * "resources" array entry by entry into ResourceEntry objects and keeps only url and title from
 * each. Absent fields in an entry read as "".
 */
package mt;

import app.model.ResourceEntry;
import nt.RequestTask;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** GET /resource?gid=&title=&cid= answers {"resources":[{"url","title"}...]}: a List of ResourceEntry. */
public class ResourceRequest extends RequestTask {
    public final long gid;
    public final String title;
    public final String cid;
    public Object extra;

    public ResourceRequest(long gid, String title, String cid) {
        this.gid = gid;
        this.title = title;
        this.cid = cid;
    }

    @Override
    protected String path() {
        return "/resource?gid=" + gid + "&title=" + enc(title) + "&cid=" + enc(cid);
    }

    @Override
    protected Object parse(JSONObject json) {
        JSONArray arr = json.optJSONArray("resources");
        // An absent array gives null while an empty array gives an empty list, so callers can tell
        // the two apart.
        if (arr == null) {
            return null;
        }
        // Entries keep the server's order.
        List<ResourceEntry> list = new ArrayList<>();
        for (int i = 0; i < arr.length(); i++) {
            JSONObject o = arr.optJSONObject(i);
            ResourceEntry e = new ResourceEntry();
            e.setUrl(o.optString("url"));
            e.setTitle(o.optString("title"));
            list.add(e);
        }
        return list;
    }
}
