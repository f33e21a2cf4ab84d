/*
 * Wraps one page's ad info; getAdInfo returns the same object the constructor received.
 */
package reader.data;

/** Ad data of one reader page, as the ad server sent it. */
public class AdPageData {
    public PreferenceStore adInfo;

    public AdPageData(PreferenceStore adInfo) {
        this.adInfo = adInfo;
    }

    public PreferenceStore getAdInfo() {
        return adInfo;
    }
}
