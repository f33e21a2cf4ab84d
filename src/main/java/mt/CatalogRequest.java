/*
 * Fetches a book's catalog and parses it into model.Book. gid and cid are fixed at construction.
 * reason, version and targetCid may be set afterwards, before the request runs.
 */
package mt;

import model.Book;
import nt.RequestTask;

import org.json.JSONObject;

/** GET /catalog: the book's catalog (model.Book JSON), from cid on, up to targetCid, since version. */
public class CatalogRequest extends RequestTask {
    public final long gid;
    public final String cid;
    public String reason;
    public String version;
    public String targetCid;

    public CatalogRequest(long gid, String cid) {
        this.gid = gid;
        this.cid = cid;
    }

    @Override
    protected String path() {
        // path() is rebuilt on each call, so the optional fields are read whenever the base class
        // asks for the path; each one passes through enc, null ones included.
        return "/catalog?gid=" + gid + "&cid=" + enc(cid) + "&version=" + enc(version) + "&target=" + enc(targetCid)
                + "&reason=" + enc(reason);
    }

    @Override
    protected Object parse(JSONObject json) {
        return Book.fromJson(json);
    }
}
