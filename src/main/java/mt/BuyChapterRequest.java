/*
 * Builds a one-chapter purchase body once, in the constructor. The base class posts it to the same
 * path as a scoped buy, and parse reads the answer through the shared BuyResultParser.
 */
package mt;

import nt.RequestTask;

import org.json.JSONObject;

/** POST /pay/buy : buys one chapter; the answer is a BuyResult. */
public class BuyChapterRequest extends RequestTask {
    public final String body;

    public BuyChapterRequest(long bookId, String cid, String action, String type, int startChapter, int state) {
        // Unlike the scoped buy, this body sends action, type and start, e.g. startChapter 3 gives
        // "&start=3".
        body = "gid=" + bookId + "&cid=" + enc(cid) + "&action=" + enc(action) + "&type=" + enc(type)
                + "&start=" + startChapter + "&state=" + state;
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
