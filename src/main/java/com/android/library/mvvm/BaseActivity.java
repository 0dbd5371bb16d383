/*
 * Base screen: onCreate sets the layout from getLayoutId, binds ButterKnife fields, looks up the
 * shared tv_title view and the launch extras, then calls initView and then initData. Subclasses
 * can therefore use bound views, tvTitle and extraData in both hooks.
 */
package com.android.library.mvvm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.library.R;

/**
 * 所有页面的基类：布局、绑定、标题和启动参数
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * Null when the layout has no view with id tv_title.
     */
    protected TextView tvTitle;
    /**
     * Null when the launching Intent carried no extras.
     */
    protected Bundle extraData;

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayoutId is read before the content view is set: a screen may request window features in it.
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        tvTitle = findViewById(R.id.tv_title);
        extraData = getIntent().getExtras();
        initView(savedInstanceState);
        initData();
    }

    protected void initView(Bundle savedInstanceState) {
    }

    protected void initData() {
    }

    public void launchActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * The extras are copied into the new Intent by putExtras.
     */
    public void startActivity(Class<?> cls, Bundle extras) {
        startActivity(new Intent(this, cls).putExtras(extras));
    }

    /**
     * Returns the field's text with leading and trailing whitespace removed.
     */
    protected String getInputText(EditText editText) {
        return editText.getText().toString().trim();
    }
}
