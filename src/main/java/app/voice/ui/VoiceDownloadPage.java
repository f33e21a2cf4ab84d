/*
 * Base landing page for ads that lead to an app download. initData gets an AdPageController for
 * the ad and registers this page as its listener, initView binds the icon, name, description and
 * download button, and onDestroy unregisters the page. Download progress shows on the button as a
 * percentage, and a reset restores the label. Loaded over-page data fills in the app details. A
 * button click reports the download click only when no download is running or done, then hands
 * control to AdNavigator.
 */
package app.voice.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.xlx.speech.download.AdPageController;
import com.xlx.speech.landing.BaseLandingActivity;
import com.xlx.speech.voicereadsdk.R;
import com.xlx.speech.voicereadsdk.bean.AdSlot;
import com.xlx.speech.voicereadsdk.bean.resp.OverPageResult;
import com.xlx.speech.voicereadsdk.entrance.SpeechVoiceManager;

import java.util.HashMap;

import voice.helper.AdNavigator;
import voice.helper.DebouncedClickListener;
import voice.helper.ImageLoaderProvider;
import voice.net.DefaultCallback;
import tracking.TrackingClient;
import voice.widget.ProgressButtonHelper;

public abstract class VoiceDownloadPage extends BaseLandingActivity implements AdPageController.PageListener {
    public AdPageController adPageController;
    public ImageView appIcon;
    public TextView appDesc, appName;
    public TextView downloadButton;

    @Override
    public void onDownloadStart() {

    }

    @Override
    public void onDownloadReset() {
        ProgressButtonHelper.resetProgress(downloadButton);
        // After a reset, the label uses the over-page button text, or the ad's download tip when
        // no over-page result has loaded yet.
        downloadButton.setText(overPageResult != null ? overPageResult.getAppButton() : adDetail.downloadTipsText);
    }

    @Override
    public void initData() {
        super.initData();

        // onDownloadClick and onDestroy both dereference adPageController, so they rely on
        // initData having run first.
        adPageController = AdPageController.obtain(this, adDetail.adId, adDetail.logId, adDetail.packageName);
        adPageController.addListener(this);
    }

    @Override
    public void initView() {
        super.initView();

        appIcon = findViewById(R.id.xlx_voice_iv_ad_icon);
        appDesc = findViewById(R.id.xlx_voice_tv_ad_desc);
        appName = findViewById(R.id.xlx_voice_tv_ad_name);
        downloadButton = findViewById(R.id.xlx_voice_tv_download);
    }

    @Override
    public void initListener() {
        super.initListener();

        downloadButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                onDownloadClick();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        adPageController.removeListener(this);
    }

    public void onDownloadClick() {
        // Only a fresh download is reported; clicks during or after a download skip the report but
        // still reach AdNavigator. With no ad slot, the nickname sent is empty.
        if (!adPageController.isDownloading() && !adPageController.isDownloaded()) {
            TrackingClient client = TrackingClient.TrackingClientHolder.instance;
            String logId = adDetail.logId;
            AdSlot adSlot = SpeechVoiceManager.getVoiceManager().getAdSlot();
            String nickname = adSlot != null ? adSlot.getNickname() : "";
            HashMap<String, String> params = new HashMap<>();
            params.put("logId", logId);
            params.put("nickname", nickname);
            // The report is queued with a DefaultCallback, and the page does not wait for its
            // result.
            client.apiService.reportDownloadClick(client.createBody(params)).enqueue(new DefaultCallback<>());
        }

        AdNavigator.handleAdClick(this, adPageController, overPageResult,
                adDetail, false, true, "landing_download_click");
    }

    @Override
    public void onDownloadProgress(int progress) {
        ProgressButtonHelper.showProgress(downloadButton, progress);
        // For example, progress 42 shows "42%" over the progress fill.
        downloadButton.setText(progress + "%");
    }

    @Override
    public void onDownloadComplete(String filePath) {

    }

    @Override
    public void onOverPageLoaded(OverPageResult over) {
        super.onOverPageLoaded(over);

        ImageLoaderProvider.get().loadImage(this, over.getAppIcon(), appIcon);

        appName.setText(over.getAppName());
        appDesc.setText(over.getAdIntroduce());
        downloadButton.setText(over.getAppButton());
    }
}
