package com.selnorex.h91b.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.selnorex.h91b.R;
import com.selnorex.h91b.mytool.BaseActivity;

/**
 * Shows a web page: its title string id in WEB_TITLE, its URL in WEB_URL.
 */
public class AboutActivity extends BaseActivity {
    public static final String WEB_TITLE = "web_title";
    public static final String WEB_URL = "web_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        SetTitleBar(getIntent().getIntExtra(WEB_TITLE, R.string.about_us), true);
        WebView webview = $(R.id.webview);
        webview.loadUrl(getIntent().getStringExtra(WEB_URL));
    }
}
