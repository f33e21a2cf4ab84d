/*
 * Loads the H5 comment page from the bdsb_light_start_url extra, with no post data, into a web
 * view that fills novel_light_web.
 */
package com.baidu.searchbox.discovery.novel;

import android.os.Bundle;
import android.view.ViewGroup;

import com.example.novelaarmerge.R;

import app.reader.toolbar.LightNovelActivity;
import web.WebHelper;

/** The H5 comment page of a book: shows the page at "bdsb_light_start_url". */
public class DiscoveryNovelWebCommentActivity extends LightNovelActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.novel_light_web_activity);
        WebHelper webHelper = new WebHelper(this);
        ((ViewGroup) findViewById(R.id.novel_light_web)).addView(webHelper.getWebContainer().webView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A missing extra passes a null URL to WebHelper.load.
        webHelper.load(getIntent().getStringExtra("bdsb_light_start_url"), null);
    }
}
