/*
 * Holds one bookshelf entry: the list-item texts inherited from NovelListItem plus download,
 * reading and offline state for a book identified by gid. Two constructors fill the fields: a
 * short one for the basic entry and a long one that also sets tags, open time, content type, score
 * and extra fields. Both end by forcing showOfflineMark on when OfflineBookManager reports the
 * book, by its gid as a string, as offline. The remaining public fields are set directly by
 * callers after construction.
 */
package app.novel.ui;

import listener.DownloadListener;
import model.NovelListItem;
import offline.OfflineBookManager;

/**
 * 书架项数据
 */
public class NovelBookShelfItemInfo extends NovelListItem {
    public String url;
    /**
     * Numeric book id; its string form is the key used for the offline lookup.
     */
    public long gid;
    public long downloadId;
    /**
     * Neither constructor sets this, so it starts false until a caller changes it.
     */
    public boolean downloading = false;
    public boolean showOfflineMark;
    /**
     * Not assigned by either constructor; callers attach it after creation.
     */
    public DownloadListener listener;
    public int downloadStatus;
    public int downloadProgress;
    public int readType;
    /**
     * menuUrl, cid and needUpdate are left at their Java defaults by both constructors.
     */
    public String menuUrl;

    public String currentCid;
    public String cid;
    public boolean needUpdate;

    public String hiJackParam;
    /**
     * Stays -1 when the short constructor is used; the long constructor overwrites it.
     */
    public long lastOpenTime = -1;
    /**
     * Stays 1 after the short constructor; only the long constructor replaces it.
     */
    public int contentType = 1;
    public float score;
    public String extraInfo = "";

    /**
     * Short constructor: copies the basic entry, download and read fields, leaving tags, score and
     * extra fields at their defaults.
     */
    public NovelBookShelfItemInfo(String itemUrl,
            String itemTitle, String itemSubTitle,
            String itemState, String itemUpdateInfo, boolean needFloat, long gid,
            long downloadId, long readTime,
            int downloadStatus, boolean showOfflineMark, int downloadProgress,
            int readType, long operateTime) {

        this.url = itemUrl;
        // title, subTitle, state, updateInfo, needFloat, readTime and operateTime are inherited
        // fields.
        this.title = itemTitle;
        this.subTitle = itemSubTitle;
        this.state = itemState;
        this.updateInfo = itemUpdateInfo;
        this.needFloat = needFloat;
        this.gid = gid;
        this.downloadId = downloadId;
        this.readTime = readTime;
        this.downloadStatus = downloadStatus;
        this.showOfflineMark = showOfflineMark;
        this.downloadProgress = downloadProgress;
        this.readType = readType;

        this.operateTime = operateTime;

        // 已离线的书总是显示离线标记
        if (OfflineBookManager.isOffline(String.valueOf(gid))) {
            this.showOfflineMark = true;
        }
    }

    /**
     * Long constructor: copies everything the short one does plus the hijack parameter, tag,
     * source tag, last open time, content type, score, current chapter id and the extra strings.
     */
    public NovelBookShelfItemInfo(String itemUrl, String itemTitle, String itemSubTitle, String itemState,
            String itemUpdateInfo, boolean needFloat, long gid, long downloadId, long readTime,
            int downloadStatus, boolean showOfflineMark, int downloadProgress, int readType, long operateTime,
            String hiJackParam, String tag, String sourceTag, long lastOpenTime,
            int contentType, float score, long ignoredTime, String currentCid, String ignoredText1,
            String extraB, String extraC, String ignoredText2, String extraInfo) {
        this.url = itemUrl;
        this.title = itemTitle;
        this.subTitle = itemSubTitle;
        this.state = itemState;
        this.updateInfo = itemUpdateInfo;
        this.needFloat = needFloat;
        this.gid = gid;
        this.downloadId = downloadId;
        this.readTime = readTime;
        this.downloadStatus = downloadStatus;
        this.showOfflineMark = showOfflineMark;
        this.downloadProgress = downloadProgress;
        this.readType = readType;
        this.operateTime = operateTime;
        this.hiJackParam = hiJackParam;
        this.tag = tag;
        this.sourceTag = sourceTag;
        this.lastOpenTime = lastOpenTime;
        this.contentType = contentType;
        this.score = score;
        this.currentCid = currentCid;
        this.extraB = extraB;
        this.extraC = extraC;
        this.extraInfo = extraInfo;
        // Same override as the short constructor, so the final mark is the passed flag OR the
        // offline state: passing false for an offline book still gives true.
        if (OfflineBookManager.isOffline(String.valueOf(this.gid))) {
            this.showOfflineMark = true;
        }
    }

    /**
     * extraB, extraC and sourceTag are filled only by the long constructor.
     */
    public String extraB;

    public String extraC;

    public String sourceTag;

    @Override
    public String toString() {
        // Lists most fields under their m-prefixed labels; cid, needUpdate, score, tags and the
        // extra strings are not included.
        return "NovelBookShelfItemInfo [mUrl=" + url + ", mItemTitle="
                + title + ", mItemSubTitle=" + subTitle + ", mItemState="
                + state + ", mItemUpdateInfo=" + updateInfo + ", needFloat=" + needFloat
                + ", mGid=" + gid + ", mDownloadId=" + downloadId
                + ", mReadTime=" + readTime + ", mDowning=" + downloading
                + ", mShowOfflineMark=" + showOfflineMark
                + ", mDownloadStatus=" + downloadStatus
                + ", mDownloadProgress=" + downloadProgress + ", mListener="
                + listener + ", mReadType=" + readType + ", mOperateTime="
                + operateTime + ", contentType=" + contentType + ", hiJackParam=" + hiJackParam
                + ", mMenuUrl=" + menuUrl + ", mCurrentCid=" + currentCid + "]";
    }
}
