/*
 * Holds one catalog entry of a book, read from and written to JSON with the same keys that Book
 * uses for its chapter array. fromJson fills defaults for absent keys, and toJson writes every
 * field back. Several getters are aliases, so cid and title can each be read under more than one
 * name. The int start/end pair and the long startOffset/endOffset pair are separate fields, each
 * kept under its own key.
 */
package model;

import org.json.JSONException;
import org.json.JSONObject;

/** One catalog entry; start/end are offsets in the book text (both 0: no range). */
public class BookChapter {
    /**
     * The only id field: getId, getCid and getChapterId all read it, and setId writes it.
     */
    private String cid;
    private String title;
    private String url;
    private int index;
    private int start;
    private int end;
    private int version;
    private int wordCount;
    private String price;
    private long updateTime;
    private int mode;
    private int buyState;
    /**
     * toCatalogResult passes this value, not index, into each CatalogItem.
     */
    private int order;
    private String priceType;
    private String priceExtra;
    private int attribute;
    private int status;
    private long startOffset;
    private long endOffset;

    public static BookChapter fromJson(JSONObject o) {
        BookChapter c = new BookChapter();
        // Absent string keys read as "" and absent numbers as 0, except order and price_type
        // below.
        c.cid = o.optString("cid");
        c.title = o.optString("title");
        c.url = o.optString("url");
        c.index = o.optInt("index");
        c.start = o.optInt("start");
        c.end = o.optInt("end");
        c.version = o.optInt("version");
        c.wordCount = o.optInt("word_count");
        c.price = o.optString("price");
        c.updateTime = o.optLong("update_time");
        c.mode = o.optInt("mode");
        c.buyState = o.optInt("buy_state");
        // An absent "order" falls back to the index already read, e.g. {"index":5} gives order 5;
        // index must therefore be parsed first.
        c.order = o.optInt("order", c.index);
        // An absent "price_type" reads as "0", not "".
        c.priceType = o.optString("price_type", "0");
        c.priceExtra = o.optString("price_extra");
        c.attribute = o.optInt("attribute");
        c.status = o.optInt("status");
        c.startOffset = o.optLong("start_offset");
        c.endOffset = o.optLong("end_offset");
        return c;
    }

    public JSONObject toJson() throws JSONException {
        // Every field is written; a string set to null through a setter drops out, because
        // org.json removes a key that is put with null.
        return new JSONObject().put("cid", cid).put("title", title).put("url", url).put("index", index).put("start", start)
                .put("end", end).put("version", version).put("word_count", wordCount).put("price", price)
                .put("update_time", updateTime).put("mode", mode).put("buy_state", buyState).put("order", order)
                .put("price_type", priceType).put("price_extra", priceExtra).put("attribute", attribute)
                .put("status", status).put("start_offset", startOffset).put("end_offset", endOffset);
    }

    /** The chapter id; getCid() and getChapterId() name the same value. */
    public String getId() {
        return cid;
    }

    public void setId(String id) {
        this.cid = id;
    }

    public String getCid() {
        return cid;
    }

    public String getChapterId() {
        return cid;
    }

    public String getTitle() {
        return title;
    }

    public String getChapterTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getIndex() {
        return index;
    }

    public int getVersion() {
        return version;
    }

    public int getWordCount() {
        return wordCount;
    }

    public String getPrice() {
        return price;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getMode() {
        return mode;
    }

    public int getBuyState() {
        return buyState;
    }

    public int getOrder() {
        return order;
    }

    public String getPriceType() {
        return priceType;
    }

    public String getPriceExtra() {
        return priceExtra;
    }

    public int getAttribute() {
        return attribute;
    }

    public int getStatus() {
        return status;
    }

    public long getStartOffset() {
        return startOffset;
    }

    public long getEndOffset() {
        return endOffset;
    }

    @Override
    public String toString() {
        // Prints only cid, title and the start/end range.
        return "BookChapter{cid=" + cid + ", title=" + title + ", start=" + start + ", end=" + end + "}";
    }
}
