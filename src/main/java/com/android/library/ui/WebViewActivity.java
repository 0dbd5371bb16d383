/*
 * Shows a page described by a WebData. It reads the WebData from the launch extras, puts its title
 * in the shared title view and loads its url into the web_view WebView.
 */
package com.android.library.ui;

import android.os.Bundle;
import android.webkit.WebView;

import com.android.library.R;
import com.android.library.constant.Constants;
import com.android.library.entity.WebData;
import com.android.library.mvvm.BaseActivity;

/**
 * 显示 WebData 的标题并加载其网址
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Needs extraData, which BaseActivity fills before initView, to hold a WebData under this
        // key.
        WebData webData = extraData.getParcelable(Constants.KEY_WEB_DATA);
        tvTitle.setText(webData.getTitle());
        WebView webView = findViewById(R.id.web_view);
        webView.loadUrl(webData.getUrl());
    }
}
