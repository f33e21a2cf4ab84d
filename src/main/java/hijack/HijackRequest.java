/*
 * Asks "/cloud/progress" for one book id and maps the JSON answer field by field into a
 * HijackInfo.
 */
package hijack;

import org.json.JSONObject;

import nt.RequestTask;

/** Asks the novel server for a book's reading progress kept in the cloud. */
public class HijackRequest extends RequestTask {
    public final String bookId;

    public HijackRequest(String bookId) {
        this.bookId = bookId;
    }

    @Override
    protected String path() {
        return "/cloud/progress?gid=" + enc(bookId);
    }

    @Override
    protected Object parse(JSONObject json) {
        HijackInfo info = new HijackInfo();
        // Missing keys give "" or 0. Because optDouble returns NaN for a missing key, an answer
        // without "progress" leaves progress as NaN.
        info.bookId = json.optString("gid");
        info.updateTime = json.optLong("update_time");
        info.chapterId = json.optString("cid");
        info.chapterTitle = json.optString("chapter_title");
        info.progress = (float) json.optDouble("progress");
        info.sourceId = json.optInt("chapter_index");
        return info;
    }
}
