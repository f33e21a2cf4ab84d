// Stand-in for the voice ad SDK's web landing page: shows the url from its intent; a non-web link opens the advertised app.
package com.xlx.speech.voicereadsdk.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.xlx.speech.voicereadsdk.bean.resp.SingleAdDetailResult;

import java.util.Collections;

import voice.helper.AppLauncher;

public class SpeechWebViewActivity extends Activity {
    public static void start(Context context, String url, SingleAdDetailResult adDetail, String title, String tagId, boolean hideDownloadButton) {
        Intent intent = new Intent(context, SpeechWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("data", adDetail);
        intent.putExtra("title", title);
        intent.putExtra("tagId", tagId);
        intent.putExtra("hindDownloadButton", hideDownloadButton);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        SingleAdDetailResult ad = (SingleAdDetailResult) getIntent().getSerializableExtra("data");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http")) return false;
                AppLauncher.launchAppOrBrowser(SpeechWebViewActivity.this, ad.logId, 2, url, Collections.singletonList(ad.packageName), "Please install the app first");
                return true;
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
