/*
 * Login screen. The login click checks the phone and then the password, stopping with a toast at
 * the first problem, and then posts the form through HttpClient. On success the reply is read as
 * UserData: the id and name go to SpUtils, the token goes to UserManager, and the screen opens
 * MainActivity and finishes. A failure shows the error's message_response.
 */
package com.peldevo.aoneng.bussiness;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.library.mvvm.BaseActivity;
import com.android.library.util.SpUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.peldevo.aoneng.bussiness.api.ApiConstants;
import com.peldevo.aoneng.bussiness.bean.UserData;
import com.peldevo.aoneng.bussiness.http.ErrorResult;
import com.peldevo.aoneng.bussiness.http.HttpClient;
import com.peldevo.aoneng.bussiness.http.HttpResponse;
import com.peldevo.aoneng.bussiness.http.RequestCallback;
import com.peldevo.aoneng.bussiness.http.UserManager;
import com.peldevo.aoneng.bussiness.ui.RegisterActivity;

/**
 * 登录：保存 USERID、USERNAME 和 TOKEN 后进入首页
 */
public class LoginActivity extends BaseActivity {

    /**
     * ButterKnife fills these in BaseActivity.onCreate; they are not private because the binder
     * sets them directly.
     */
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_pass)
    EditText etPass;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @OnClick({R.id.tv_login, R.id.tv_register})
    public void onViewClicked(View view) {
        // Both buttons share this handler, and any id other than tv_register is treated as login.
        if (view.getId() == R.id.tv_register) {
            launchActivity(RegisterActivity.class);
            return;
        }
        // getInputText trims the phone number, and isMobileExact then checks the whole string as a
        // mobile number.
        String phone = getInputText(etPhone);
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入手机号");
            return;
        }
        if (!RegexUtils.isMobileExact(phone)) {
            ToastUtils.showShort("手机号输入不合法");
            return;
        }
        // The password is checked only for emptiness and is sent untrimmed, so any spaces become
        // part of it.
        if (TextUtils.isEmpty(etPass.getText())) {
            ToastUtils.showShort("请输入密码");
            return;
        }
        login(phone, etPass.getText().toString());
    }

    private void login(String phone, String password) {
        String url = ApiConstants.baseUrl + "wechatApi/login";
        // Uri.encode escapes each value, so an & or = inside the password cannot split the form
        // body that HttpClient sends as form-urlencoded.
        String params = "username=" + Uri.encode(phone) + "&password=" + Uri.encode(password);
        HttpClient.with(this).post(url, params, new RequestCallback<String>(this) {
            @Override
            public void onSuccess(HttpResponse response) {
                // Requires non-null data in the reply: the data is turned to text and Gson reads
                // it as a UserData.
                UserData user = new Gson().fromJson(response.getData().toString(), UserData.class);
                // The application context ties these values to the app rather than to this screen;
                // CacheManager.clear empties these two keys.
                SpUtils.put(getApplicationContext(), "USERID", user.id);
                SpUtils.put(getApplicationContext(), "USERNAME", user.username);
                UserManager.getInstance().setToken(user.token);
                // Finishing after the launch takes login off the back stack, so Back from the home
                // screen does not return here.
                launchActivity(MainActivity.class);
                finish();
            }

            @Override
            public void onFailure(ErrorResult.ApiError error) {
                ToastUtils.showShort(error.message_response);
            }

            @Override
            public void onRequestStart() {
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
