/*
 * Serializable set of fields describing a book for the reader, with two helpers. One prefers the
 * database's saved read position over offset. The other changes a single key inside the JSON
 * string held in extraJson.
 */
package app.download;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

import database.BookDatabase;

/** The book handed to the reader (Intent extra "book_info"). */
public class BookInfo implements Serializable {


    public String bookId;
    public int type;
    public String flag;
    public String extra;
    public String extraJson;
    public String readOverData;
    public String commentState;
    public String bookKey;
    public String sourceKey;
    public boolean hijack;
    public boolean isWebBook;
    public int displayMode;
    public String offset;
    public String chapterTitle;

    /** The saved reading position of book gid, else offset. */
    public String getCurrentOffset() {
        String position = null;
        try {
            // Long.parseLong throws NumberFormatException for a null or non-numeric bookId too, so
            // both cases fall back to offset.
            position = BookDatabase.getInstance().getReadPosition(Long.parseLong(bookId));
        } catch (NumberFormatException e) {
            // no numeric gid: nothing saved
        }
        // Example: bookId "123" with nothing saved returns offset, and with a saved position
        // returns that position instead.
        return position != null ? position : offset;
    }

    /** Sets one key of extraJson (title, file_path, cid: the chapter the reader opens at). */
    public void putExtra(String key, String value) {
        try {
            // A null extraJson starts from an empty object. Other keys are kept and the same key
            // is overwritten, so {"title":"A"} after putExtra("cid","7") holds both title and cid.
            extraJson = new JSONObject(extraJson == null ? "{}" : extraJson).put(key, value).toString();
        } catch (JSONException e) {
            // extraJson is not JSON: left as it is
        }
    }
}
