/*
 * Asks for a chapter's price and the balance with a query built once in the constructor, and reads
 * the answer into a BuyInfo.
 */
package mt;

import nt.RequestTask;

import org.json.JSONObject;

import ws.BuyInfo;

/** GET /pay/buyinfo : a chapter's price and the balance. */
public class BuyInfoRequest extends RequestTask {
    public final String query;

    public BuyInfoRequest(long bookId, String cid, String from, int state, int startChapter) {
        query = "?gid=" + bookId + "&cid=" + enc(cid) + "&from=" + enc(from) + "&state=" + state + "&start=" + startChapter;
    }

    @Override
    protected String path() {
        return "/pay/buyinfo" + query;
    }

    @Override
    protected Object parse(JSONObject json) {
        // Only title, price and balance are read; an absent key leaves "" in its field.
        BuyInfo info = new BuyInfo();
        info.title = json.optString("title");
        info.price = json.optString("price");
        info.balance = json.optString("balance");
        return info;
    }
}
