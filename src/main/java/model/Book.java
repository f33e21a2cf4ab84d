/*
 * Holds a book's catalog and metadata as the server sends it and as the directory files keep it.
 * fromJson and toJson use the same keys, so a catalog written by toJson reads back to the same
 * fields. Chapters are parsed one by one through BookChapter. Callers that merge catalogs replace
 * the list through setChapters.
 */
package model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A book's catalog (directory) as the server sends it and as it is stored on disk. */
public class Book {
    private String id;
    private String name;
    private String version;
    private String lastCid;
    private long lastUpdateTime;
    private boolean complete;
    private boolean updateAll;
    /**
     * Starts true, and fromJson keeps true when "success" is absent, so only an explicit false
     * marks a failed answer.
     */
    private boolean success = true;
    private String downloadUrl;
    private String novelCard;
    private String coverUrl;
    private String cpsrc;
    private int bookFree;
    /** The key the book's offline chapter files are encoded with. */
    private String decryptKey;
    /**
     * Null when the JSON has no "chapters" array, which differs from an empty list: toJson then
     * writes no "chapters" key at all.
     */
    private List<BookChapter> chapters;

    public static Book fromJson(JSONObject o) {
        Book b = new Book();
        // Absent string keys read as "", absent numbers as 0 and absent booleans as false, except
        // success.
        b.id = o.optString("id");
        b.name = o.optString("name");
        b.version = o.optString("version");
        b.lastCid = o.optString("last_cid");
        b.lastUpdateTime = o.optLong("last_update_time");
        b.complete = o.optBoolean("complete");
        b.updateAll = o.optBoolean("update_all");
        b.success = o.optBoolean("success", true);
        b.downloadUrl = o.optString("download_url");
        b.novelCard = o.optString("novel_card");
        b.coverUrl = o.optString("cover_url");
        b.cpsrc = o.optString("cpsrc");
        b.bookFree = o.optInt("book_free");
        b.decryptKey = o.optString("decrypt_key");
        JSONArray arr = o.optJSONArray("chapters");
        if (arr != null) {
            b.chapters = new ArrayList<>();
            for (int i = 0; i < arr.length(); i++) {
                b.chapters.add(BookChapter.fromJson(arr.optJSONObject(i)));
            }
        }
        return b;
    }

    public JSONObject toJson() throws JSONException {
        // A field holding null, e.g. a name set to null through setName, drops out of the output
        // because org.json removes a key that is put with null.
        JSONObject o = new JSONObject().put("id", id).put("name", name).put("version", version).put("last_cid", lastCid)
                .put("last_update_time", lastUpdateTime).put("complete", complete).put("update_all", updateAll)
                .put("success", success).put("download_url", downloadUrl).put("novel_card", novelCard)
                .put("cover_url", coverUrl).put("cpsrc", cpsrc).put("book_free", bookFree).put("decrypt_key", decryptKey);
        if (chapters != null) {
            JSONArray arr = new JSONArray();
            for (BookChapter c : chapters) {
                arr.put(c.toJson());
            }
            o.put("chapters", arr);
        }
        return o;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<BookChapter> getChapters() {
        return chapters;
    }

    public void setChapters(List<BookChapter> chapters) {
        this.chapters = chapters;
    }

    public String getVersion() {
        return version;
    }

    public String getLastCid() {
        return lastCid;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public boolean isComplete() {
        return complete;
    }

    public boolean isUpdateAll() {
        return updateAll;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getNovelCard() {
        return novelCard;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getCpsrc() {
        return cpsrc;
    }

    public int getBookFree() {
        return bookFree;
    }

    public String getDecryptKey() {
        return decryptKey;
    }

    @Override
    public String toString() {
        // Prints the chapter count rather than the chapters, and 0 when the list is null.
        return "Book{id=" + id + ", name=" + name + ", version=" + version + ", chapters=" + (chapters == null ? 0 : chapters.size()) + "}";
    }
}
