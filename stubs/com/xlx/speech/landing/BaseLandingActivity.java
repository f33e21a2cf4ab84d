// Stand-in for the voice ad SDK's landing page base: reads the ad from the intent, registers with LandingPageManager, back goes through AdNavigator.
package com.xlx.speech.landing;

import android.app.Activity;
import android.os.Bundle;

import com.xlx.speech.download.AdPageController;
import com.xlx.speech.voicereadsdk.bean.resp.OverPageResult;
import com.xlx.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

import voice.helper.AdNavigator;
import voice.helper.LandingPageManager;

public abstract class BaseLandingActivity extends Activity {
    public SingleAdDetailResult adDetail;
    public OverPageResult overPageResult;

    protected abstract int layoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId());
        LandingPageManager.LandingPageManagerHolder.instance.pages.add(this);
        initData();
        initView();
        initListener();
    }

    public void initData() {
        adDetail = (SingleAdDetailResult) getIntent().getSerializableExtra("data");
        overPageResult = (OverPageResult) getIntent().getSerializableExtra("over_page_data");
    }

    public void initView() {
    }

    public void initListener() {
    }

    public void onOverPageLoaded(OverPageResult over) {
        overPageResult = over;
    }

    @Override
    public void onBackPressed() {
        AdNavigator.handleBackClick(this, true, AdPageController.obtain(this, adDetail.adId, adDetail.logId, adDetail.packageName), adDetail);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LandingPageManager.LandingPageManagerHolder.instance.pages.remove(this);
    }
}
