// Stand-in for the voice ad SDK's end-page bean (server data).
package com.xlx.speech.voicereadsdk.bean.resp;

import java.io.Serializable;

public class OverPageResult implements Serializable {
    public int downloadMethod;
    public String downloadUrl, appButton, appIcon, appName, adIntroduce;
    public AdvertAppInfo advertAppInfo;

    public static class AdvertAppInfo implements Serializable {
        public boolean hasAdvertAppInfo;
        public String adAppInfoShowType, appInfoPageUrl;
        public int appInfoPageType;
    }

    public int getDownloadMethod() { return downloadMethod; }
    public String getDownloadUrl() { return downloadUrl; }
    public AdvertAppInfo getAdvertAppInfo() { return advertAppInfo; }
    public String getAppButton() { return appButton; }
    public String getAppIcon() { return appIcon; }
    public String getAppName() { return appName; }
    public String getAdIntroduce() { return adIntroduce; }
}
