/*
 * Builds AdInfo objects from JSON and starts the ad request whose callback fills the ads list.
 * loadAds attaches an AdListCallback bound to this loader before executing the task.
 */
package novel.reader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import model.AdInfo;
import nt.RequestTask;
import request.AdRequest;
import request.JsonParser;

/**
 * 加载广告数据
 */
public class AdListLoader implements JsonParser {
    public List<AdInfo> ads = new ArrayList<AdInfo>();

    public static List<AdInfo> getAds(AdListLoader loader) {
        return loader.ads;
    }

    @Override
    public Object parse(JSONObject json) {
        AdInfo ad = null;
        // A null JSON object yields null, which AdListCallback then skips.
        if (json != null) {
            ad = new AdInfo();
            ad.info = json.optString("ad_info");
        }
        return ad;
    }

    public void loadAds() {
        RequestTask task = new AdRequest();
        task.callback = new AdListCallback(this);
        task.execute();
    }
}
