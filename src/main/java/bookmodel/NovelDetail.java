/*
 * Parsed answer for one chapter's content. fromJson copies each key into a field; a missing key
 * gives an empty string, zero or false, and a nested catalog becomes a Book. When the text is on a
 * CDN, prepare downloads it into contentKey and may replace salt, and callers decode it with the
 * getters. Several getters are aliases: getContentKey and getEncryptedContent, getSalt and
 * getDecodeKey, getStatus and getStatusCode. The static last-read setters hold process-wide values
 * that are separate from each answer's readChapter and readPage.
 */
package bookmodel;

import android.text.TextUtils;

import model.Book;
import nt.RequestTask;

import org.json.JSONObject;

/** A chapter's content answer ("viewcontent"); CDN/encrypted text is fetched by prepare() and decoded by the caller. */
public class NovelDetail {
    private static String sLastReadChapter;
    private static int sLastReadPage;

    private int status;
    private int payType;
    private String title;
    private String source;
    private String extra;
    private String content;
    private boolean encrypted;
    private boolean cdn;
    private String cdnUrl;
    private String contentKey;
    private String salt;
    private String cacheKey;
    private long expireTime;
    private boolean showAutoBuy;
    private Object buyInfo;
    private Object bonusInfo;
    private Book catalogInfo;
    private String readChapter;
    private int readPage;

    /** Keys: status, pay_type, title, source, extra, content, encrypted, cdn, cdn_url, content_key (encrypted text),
     * salt, cache_key, expire_time, show_autobuy, buy_info, bonus_info, catalog, last_read_chapter, last_read_page. */
    public static NovelDetail fromJson(JSONObject o) {
        NovelDetail d = new NovelDetail();
        d.status = o.optInt("status");
        d.payType = o.optInt("pay_type");
        d.title = o.optString("title");
        d.source = o.optString("source");
        d.extra = o.optString("extra");
        d.content = o.optString("content");
        d.encrypted = o.optBoolean("encrypted");
        d.cdn = o.optBoolean("cdn");
        d.cdnUrl = o.optString("cdn_url");
        d.contentKey = o.optString("content_key");
        d.salt = o.optString("salt");
        // cache_key defaults to cdn_url, and to "" when both are absent.
        d.cacheKey = o.optString("cache_key", d.cdnUrl);
        d.expireTime = o.optLong("expire_time");
        d.showAutoBuy = o.optBoolean("show_autobuy");
        // opt returns the raw JSON value, which may be an object, an array, a primitive or null.
        d.buyInfo = o.opt("buy_info");
        d.bonusInfo = o.opt("bonus_info");
        JSONObject catalog = o.optJSONObject("catalog");
        // A catalog that is absent or not an object leaves catalogInfo null.
        d.catalogInfo = catalog == null ? null : Book.fromJson(catalog);
        d.readChapter = o.optString("last_read_chapter");
        d.readPage = o.optInt("last_read_page");
        return d;
    }

    public static void setLastReadChapter(String cid) {
        sLastReadChapter = cid;
    }

    public static void setLastReadPage(int page) {
        sLastReadPage = page;
    }

    /** Fetches the encrypted text from the CDN once (cdn_url, absolute or relative to the server); the salt may change with it. */
    public void prepare() {
        // Skips when the text is already present or there is no CDN url. After a successful fetch
        // later calls return at once; an empty content_key lets the next call fetch again.
        if (!TextUtils.isEmpty(contentKey) || TextUtils.isEmpty(cdnUrl)) {
            return;
        }
        try {
            // The "http" prefix also covers https. A relative path such as /c/1 gets
            // RequestTask.baseUrl added in front.
            String url = cdnUrl.startsWith("http") ? cdnUrl : RequestTask.baseUrl + cdnUrl;
            String body = RequestTask.fetch(url, null);
            if (body != null) {
                JSONObject o = new JSONObject(body);
                contentKey = o.optString("content_key");
                // The current salt is kept when the CDN answer has none.
                salt = o.optString("salt", salt);
            }
        } catch (Exception e) {
            // Any failure leaves contentKey as "", so a later call tries the fetch again.
            contentKey = "";
        }
    }

    public void prepareContent() {
        prepare();
    }

    public int getStatus() {
        return status;
    }

    public int getStatusCode() {
        return status;
    }

    public int getPayType() {
        return payType;
    }

    public String getTitle() {
        return title;
    }

    public String getSource() {
        return source;
    }

    public String getExtra() {
        return extra;
    }

    public String getContent() {
        return content;
    }

    public String getRawContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public boolean isCDN() {
        return cdn;
    }

    public String getContentKey() {
        return contentKey;
    }

    public String getEncryptedContent() {
        return contentKey;
    }

    public String getSalt() {
        return salt;
    }

    public String getDecodeKey() {
        return salt;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public boolean isShowAutoBuy() {
        return showAutoBuy;
    }

    public Object getBuyInfo() {
        return buyInfo;
    }

    public Object getBonusInfo() {
        return bonusInfo;
    }

    public Book getCatalogInfo() {
        return catalogInfo;
    }

    public String getLastReadChapter() {
        return readChapter;
    }

    public int getLastReadPage() {
        return readPage;
    }
}
