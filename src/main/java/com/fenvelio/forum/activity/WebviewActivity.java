/*
 * Hosts a single WebView built in code, with no layout, and loads the url extra that
 * JumpUtil.openWebView puts in the intent.
 */
package com.fenvelio.forum.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * 网页，加载 intent 中的 url
 */
public class WebviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
