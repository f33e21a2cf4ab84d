// Stand-in for the voice ad SDK's location web page: a title bar over a WebView using LocationWebChromeClient.
package com.xlx.speech.voicereadsdk.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.Toolbar;

import app.voice.ui.LocationWebChromeClient;

public class SpeechWebLocationActivity extends Activity {
    public Toolbar titleBar;
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(titleBar = new Toolbar(this));
        root.addView(webView = new WebView(this));
        setContentView(root);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new LocationWebChromeClient(this));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
