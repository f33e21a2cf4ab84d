/*
 * Builds the form body of a scoped purchase once, in the constructor. The RequestTask base takes
 * path and postBody for the request and hands the answer to parse, which uses the shared
 * BuyResultParser.
 */
package mt;

import nt.RequestTask;

import org.json.JSONObject;

/** POST /pay/buy with a scope ("all", "one" or ""): the answer is a BuyResult. */
public class BuyByScopeRequest extends RequestTask {
    public final String body;

    public BuyByScopeRequest(long bookId, String cid, String from, String wayToBuy, String scope, int state) {
        // Text parts go through enc and numbers go in as they are, e.g. bookId 42 and state 1 give
        // "gid=42&...&state=1".
        body = "gid=" + bookId + "&cid=" + enc(cid) + "&from=" + enc(from) + "&way=" + enc(wayToBuy)
                + "&scope=" + enc(scope) + "&state=" + state;
    }

    @Override
    protected String path() {
        return "/pay/buy";
    }

    @Override
    protected String postBody() {
        return body;
    }

    @Override
    protected Object parse(JSONObject json) {
        return BuyResultParser.parse(json);
    }
}
