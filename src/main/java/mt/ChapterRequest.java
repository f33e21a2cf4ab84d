/*
 * Fetches one chapter's content and parses it into NovelDetail. The book id, CDN path, chapter key
 * and offline flag are fixed at construction. action, displayMode and readPosition may be set
 * before the request runs, and path() reads them each time it builds the query.
 */
package mt;

import bookmodel.NovelDetail;
import nt.RequestTask;

import org.json.JSONObject;

/** GET /chapter: one chapter's content answer (bookmodel.NovelDetail JSON). */
public class ChapterRequest extends RequestTask {
    public final long gid;
    public final String cdnPath;
    public final String chapterKey;
    public final boolean offline;
    public String action;
    /**
     * Sent as display=1 unless changed.
     */
    public int displayMode = 1;
    public String readPosition;

    public ChapterRequest(long gid, String cdnPath, String chapterKey, boolean offline) {
        this.gid = gid;
        this.cdnPath = cdnPath;
        this.chapterKey = chapterKey;
        this.offline = offline;
    }

    @Override
    protected String path() {
        // The boolean goes in as "true" or "false"; text parts go through enc.
        return "/chapter?gid=" + gid + "&key=" + enc(chapterKey) + "&cdn=" + enc(cdnPath) + "&offline=" + offline
                + "&action=" + enc(action) + "&display=" + displayMode + "&pos=" + enc(readPosition);
    }

    @Override
    protected Object parse(JSONObject json) {
        return NovelDetail.fromJson(json);
    }
}
