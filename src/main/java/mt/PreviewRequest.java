/*
 * Fetches the multi-buy packages for a chapter with a query built once, and turns each option into
 * a PreviewInfo.Option, keeping the server's order.
 */
package mt;

import nt.RequestTask;

import org.json.JSONArray;
import org.json.JSONObject;

import ws.PreviewInfo;

/** GET /pay/preview : the multi-buy packages {"options":[{"id","name","price"}]}. */
public class PreviewRequest extends RequestTask {
    public final String query;

    public PreviewRequest(long bookId, String cid, String from, int startChapter) {
        query = "?gid=" + bookId + "&cid=" + enc(cid) + "&from=" + enc(from) + "&start=" + startChapter;
    }

    @Override
    protected String path() {
        return "/pay/preview" + query;
    }

    @Override
    protected Object parse(JSONObject json) throws Exception {
        // getJSONArray and getJSONObject throw when "options" or an entry is missing or is not an
        // object, and parse declares Exception, so such an answer fails as a whole rather than
        // giving a partial list.
        JSONArray arr = json.getJSONArray("options");
        PreviewInfo info = new PreviewInfo();
        for (int i = 0; i < arr.length(); i++) {
            JSONObject o = arr.getJSONObject(i);
            PreviewInfo.Option opt = new PreviewInfo.Option();
            // Inside an entry, absent fields read as "".
            opt.id = o.optString("id");
            opt.name = o.optString("name");
            opt.price = o.optString("price");
            info.options.add(opt);
        }
        return info;
    }
}
