/*
 * Hosts the personal-centre web page in a plain Activity, with a text title bar and an error view.
 * onCreate wires the views, and loadFromIntent then sets the Intent title and loads the URL. Each
 * finished page may replace that title through PersonalBookNameProvider, and any load error
 * reveals the error view. Back, the title-bar back view and clicks on the error view go through
 * listeners in app.novel.ui, which reach the web view through getWebHelper.
 */
package com.baidu.searchbox.discovery.novel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.baidu.browser.sailor.BdSailorWebView;
import com.example.novelaarmerge.R;

import app.novel.ui.PersonalBackClickListener;
import app.novel.ui.PersonalBookNameProvider;
import app.novel.ui.PersonalIntentClickListener;
import app.novel.ui.PersonalLongClickListener;
import provider.TitleProvider;
import web.WebHelper;

/** The personal centre: a web page whose title bar shows the page's title and goes back through its history. */
public class DiscoveryNovelPersonalActivity extends Activity {
    WebHelper webHelper;
    TextView titleView;
    View errorView;
    View backView;
    TitleProvider titleProvider;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.novel_personal_activity);
        titleView = findViewById(R.id.novel_personal_title);
        errorView = findViewById(R.id.novel_personal_error);
        backView = findViewById(R.id.novel_personal_back);
        webHelper = new WebHelper(this);
        BdSailorWebView webView = webHelper.getWebContainer().webView;
        ((ViewGroup) findViewById(R.id.novel_personal_web)).addView(webView);
        titleProvider = new PersonalBookNameProvider(this);
        backView.setOnClickListener(new PersonalBackClickListener(this));
        errorView.setOnClickListener(new PersonalIntentClickListener(this));
        webView.setOnLongClickListener(new PersonalLongClickListener(this));
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                String title = titleProvider.getTitle();
                // Null or empty titles are skipped, so the Intent title stays until a page gives a
                // real one.
                if (!TextUtils.isEmpty(title)) {
                    titleView.setText(title);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // The error view is only ever shown here; loadFromIntent is what hides it again.
                errorView.setVisibility(View.VISIBLE);
            }
        });
        loadFromIntent(this, getIntent());
    }

    @Override
    public void onBackPressed() {
        // Routes hardware back through the back view's listener, so both take the same path.
        backView.performClick();
    }

    public static WebHelper getWebHelper(DiscoveryNovelPersonalActivity a) {
        return a.webHelper;
    }

    /** Loads key_request_url, titled key_novel_title until the page gives its own title. */
    public static void loadFromIntent(DiscoveryNovelPersonalActivity a, Intent intent) {
        a.titleView.setText(intent.getStringExtra("key_novel_title"));
        // Hidden first, so a second call does not keep an earlier error; a missing URL shows it
        // again and loads nothing.
        a.errorView.setVisibility(View.GONE);
        String url = intent.getStringExtra("key_request_url");
        if (url == null) {
            a.errorView.setVisibility(View.VISIBLE);
        } else {
            a.webHelper.load(url, null);
        }
    }
}
