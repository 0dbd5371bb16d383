/*
 * Disables a text button and counts down from 60 with ExecutorUtil, writing the seconds left into
 * it on each tick. It then re-enables the button with retry text. Starting any other countdown
 * cancels this one without onFinish, which leaves this button disabled.
 */
package com.peldevo.aoneng.bussiness.common;

import android.widget.TextView;

import com.android.library.util.rx.ExecutorUtil;

/**
 * 发送验证码按钮的 60 秒倒计时
 */
public class CountdownButton {

    private final TextView button;

    public CountdownButton(TextView button) {
        this.button = button;
    }

    public void start() {
        button.setEnabled(false);
        ExecutorUtil.countdown(60L, new ExecutorUtil.CountdownCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onTick(long data) {
                // Shows 60 down to 1; the text never shows 0 because ExecutorUtil's filter drops
                // that tick.
                button.setText(String.format("%s秒后重试", data));
            }

            @Override
            public void onFinish() {
                button.setEnabled(true);
                button.setText("重试");
            }
        });
    }
}
