/*
 * Receives the result of an ad request started by AdListLoader and appends each non-null AdInfo to
 * that loader's ads list; a failure leaves the list unchanged.
 */
package novel.reader;

import model.AdInfo;
import nt.LoadCallback;

/**
 * 广告列表数据回调
 */
public class AdListCallback implements LoadCallback {
    public final AdListLoader owner;

    public AdListCallback(AdListLoader owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onSuccess(Object result) {
        AdInfo ad = (AdInfo) result;
        if (ad != null && AdListLoader.getAds(owner) != null) {
            AdListLoader.getAds(owner).add(ad);
        }
    }
}
