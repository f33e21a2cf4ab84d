/*
 * Serializable storage record for one chapter. The constructor sets identity, position, size,
 * price, update time, version and key, and leaves cdnPath, decryptKey, volume, filePath and
 * cachePath null to be filled in later.
 */
package app.download;

import java.io.Serializable;

/** Storage/CDN metadata of one chapter. */
public class ChapterMeta implements Serializable {
    public String cid;
    public String chapterId;
    public String chapterKey;
    public String cdnPath;
    public String decryptKey;
    public String volume;
    public String filePath;
    public String cachePath;
    public String index;
    public String wordCount;
    public String price;
    public long updateTime;
    public int version;

    public ChapterMeta(String cid, String index, String wordCount, String price, long updateTime, int version, String chapterKey) {
        this.cid = cid;
        // chapterId starts out equal to cid, but the two are separate fields and can differ once
        // either one is reassigned.
        this.chapterId = cid;
        this.index = index;
        this.wordCount = wordCount;
        this.price = price;
        this.updateTime = updateTime;
        this.version = version;
        this.chapterKey = chapterKey;
    }
}
