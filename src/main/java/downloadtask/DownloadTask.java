/*
 * Builds the directory request for gid, starting at startCid when set, and turns the JSON answer
 * into a Book through Book.fromJson. start runs it through RequestTask.execute and returns that
 * result.
 */
package downloadtask;

import org.json.JSONObject;

import model.Book;
import nt.RequestTask;

/** Fetches a book's download directory (text URL and each chapter's byte range) from the novel server. */
public class DownloadTask extends RequestTask {
    public final Long gid;
    /** First chapter of a partial download; null: from the beginning. */
    public String startCid;

    public DownloadTask(Long gid) {
        this.gid = gid;
    }

    public boolean start() {
        return execute();
    }

    @Override
    protected String path() {
        // startCid must be set before start, because the path reads it at that point. For example,
        // gid 5 with no startCid gives "/download/directory?gid=5".
        return "/download/directory?gid=" + gid + (startCid == null ? "" : "&start=" + enc(startCid));
    }

    @Override
    protected Object parse(JSONObject json) {
        return Book.fromJson(json);
    }
}
