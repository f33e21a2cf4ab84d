/*
 * Carries the finished book's identity. On execute it updates its ids from the read-over JSON,
 * then passes the raw text on to the reader.
 */
package novel.reader;

import org.json.JSONObject;

import app.download.BookInfo;
import text.ReaderEvents;

/** The book whose end was reached: parses read-over/extra JSON and tells the reader. */
public class ReadOverTask extends BookInfo {
    public String title;
    public String author;
    public String coverUrl;
    public String cid;

    /**
     * bookId and type are inherited from BookInfo; cid stays null until parse finds one.
     */
    public ReadOverTask(String id, String title, int type, String author, String coverUrl) {
        this.bookId = id;
        this.title = title;
        this.type = type;
        this.author = author;
        this.coverUrl = coverUrl;
    }

    /** Reads "gid" and "cid" from a JSON string; bad or empty JSON leaves them unchanged. */
    public void parse(String json) {
        try {
            JSONObject o = new JSONObject(json);
            // optString falls back to the current value, so a missing key keeps the id that is
            // already set.
            bookId = o.optString("gid", bookId);
            cid = o.optString("cid", cid);
        } catch (Exception e) {
            // not JSON: nothing to read
        }
    }

    /** Parses the read-over data and sends it to the reader as the "readover" event. */
    public void execute(String readOverData) {
        parse(readOverData);
        // The event is sent even when parsing failed; a null argument becomes an empty string.
        ReaderEvents.dispatch("readover", readOverData == null ? "" : readOverData);
    }
}
