/*
 * Changing a charging card's password: the submit button reads the new and old passwords, requires
 * both, and posts them with the card id taken from the launching intent's "id" extra. A submitting
 * flag blocks repeated posts while a request is outstanding. It is cleared only on failure,
 * because success reports RESULT_OK to the caller and closes the screen.
 */
package com.peldevo.aoneng.bussiness.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.library.mvvm.BaseActivity;
import com.blankj.utilcode.util.ToastUtils;
import com.peldevo.aoneng.bussiness.R;
import com.peldevo.aoneng.bussiness.bean.UserData;
import com.peldevo.aoneng.bussiness.http.HttpResponse;
import com.peldevo.aoneng.bussiness.http.RequestCallback;
import com.peldevo.aoneng.bussiness.http.ErrorResult;
import com.peldevo.aoneng.bussiness.http.HttpClient;
import com.peldevo.aoneng.bussiness.api.ApiConstants;

public class ResetCardCodeActivity extends BaseActivity {

    @BindView(R.id.et_newpwd)
    EditText et_newpwd;
    @BindView(R.id.et_oldpwd)
    EditText et_oldpwd;
    UserData userData;
    /**
     * Set when a request starts and cleared only in onFailure; while true, further taps are
     * ignored.
     */
    boolean submitting = false;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvTitle.setText("修改充电卡密码");


    }


    @OnClick(R.id.btnSubmit)
    public void onViewClicked(View view) {
        String newCode = et_newpwd.getText().toString();
        String oldCode = et_oldpwd.getText().toString();
        // The new password is checked before the old one, so with both empty only the new-password
        // prompt appears.
        if (newCode.isEmpty()) {
            ToastUtils.showShort("请输入新密码");
            return;
        }
        if (oldCode.isEmpty()) {
            ToastUtils.showShort("请输入旧密码");
            return;
        }
        modifyCardPassword(newCode,oldCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_resetcardcode;
    }

    /**
     * 修改充电卡密码
     *
     * @param newPwd 新密码
     * @param oldPwd 旧密码
     */
    private void modifyCardPassword(String newPwd, String oldPwd) {
        // Guards against double taps: a second tap before the response arrives returns here
        // without sending another request.
        if (submitting) return;
        submitting=true;
        String interfaceName = "wechatApi/modifyCardPwd";
        String url = ApiConstants.baseUrl + interfaceName;
        // The card id is inserted without encoding, while both passwords are percent-encoded; if
        // the intent has no "id" extra, the text "null" is sent.
        String params = "cardId=" + getIntent().getStringExtra("id") + "&newPwd=" +
                Uri.encode(newPwd) + "&oldPwd=" + Uri.encode(oldPwd);
        HttpClient.with(this).post(url, params, new RequestCallback<String>(this) {
            @Override
            public void onRequestStart() {

            }

            @Override
            public void onSuccess(HttpResponse result) {
                ToastUtils.showShort("修改成功");
                // RESULT_OK lets the screen that launched this one detect the change once it
                // finishes.
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onFailure(ErrorResult.ApiError error) {
                ToastUtils.showShort(error.message_response);
                // Re-enables submitting after an error so the user can correct the input and try
                // again.
                submitting = false;

            }
        });
    }


}
