/*
 * Home screen: it uses activity_main and sets the tvTitle found by BaseActivity to the app name,
 * so the layout must include a tv_title view.
 */
package com.peldevo.aoneng.bussiness;

import android.os.Bundle;

import com.android.library.mvvm.BaseActivity;

/**
 * 首页
 */
public class MainActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvTitle.setText(R.string.app_name);
    }
}
