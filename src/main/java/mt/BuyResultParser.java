/*
 * Maps a pay answer onto BuyResult for three requests; absent keys give "" or 0.
 */
package mt;

import org.json.JSONObject;

import ws.BuyResult;

final class BuyResultParser {
    static BuyResult parse(JSONObject json) {
        BuyResult r = new BuyResult();
        r.status = json.optString("status");
        r.bookId = json.optLong("gid");
        r.chapterId = json.optString("cid");
        return r;
    }
}
