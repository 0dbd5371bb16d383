/*
 * Resets the account password with an SMS code. The phone number and username shown come from the
 * launching intent's extras, and the send button asks the SMS endpoint for a type 3 code. Only
 * after that request succeeds does it disable itself and run a 60-second countdown through
 * ExecutorUtil. Submitting requires a new password and the SMS code, then posts them together with
 * the username saved in SpUtils under "USERNAME" to the change-password endpoint. onDestroy
 * cancels the countdown so that its callbacks stop once the screen is gone.
 */
package com.peldevo.aoneng.bussiness.ui;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.library.entity.BaseResult;
import com.android.library.mvvm.BaseActivity;
import com.android.library.util.SpUtils;
import com.android.library.util.SignUtil;
import com.android.library.util.rx.RxSchedulers;
import com.android.library.util.rx.BaseObserver;
import com.android.library.util.rx.ExecutorUtil;
import com.blankj.utilcode.util.ToastUtils;
import com.peldevo.aoneng.bussiness.R;
import com.peldevo.aoneng.bussiness.bean.UserData;
import com.peldevo.aoneng.bussiness.api.SmsApi;
import com.peldevo.aoneng.bussiness.http.HttpResponse;
import com.peldevo.aoneng.bussiness.http.RequestCallback;
import com.peldevo.aoneng.bussiness.http.ErrorResult;
import com.peldevo.aoneng.bussiness.http.HttpClient;
import com.peldevo.aoneng.bussiness.api.ApiManager;
import com.peldevo.aoneng.bussiness.api.ApiConstants;

import com.google.gson.Gson;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ResetcodeActivity extends BaseActivity {

    @BindView(R.id.et_phone)
    TextView etPhone;
    @BindView(R.id.et_sms)
    EditText etSms;
    @BindView(R.id.tv_sendsms)
    TextView tv_sendsms;
    @BindView(R.id.et_newcode)
    EditText etNewcode;
    @BindView(R.id.et_username)
    TextView et_username;
    UserData userData;


    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvTitle.setText("修改密码");
        // Both fields are filled only from intent extras; the phone text here is what
        // sendSmsCode() later puts into the signed body.
        etPhone.setText(getIntent().getStringExtra("phone"));
        et_username.setText(getIntent().getStringExtra("username"));


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown started after a successful send, so onTick and onFinish do not run
        // against views of a destroyed activity.
        ExecutorUtil.cancel();
    }

    @OnClick({R.id.tv_sendsms, R.id.btnSubmit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_sendsms:
                // No phone validation runs here; the number shown from the intent is sent as is.
                sendSmsCode();
                break;
            case R.id.btnSubmit:
                String newPwd = etNewcode.getText().toString();
                String phone = etPhone.getText().toString();
                String sms = etSms.getText().toString();
                // The new password is checked before the SMS code, and the phone read above is not
                // checked.
                if (newPwd.isEmpty()) {
                    ToastUtils.showShort("请输入新密码");
                    return;
                }
                if (sms.isEmpty()) {
                    ToastUtils.showShort("请输入短信验证码");
                    return;
                }
                resetPassword(newPwd,phone);
                break;
            default:

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_resetcode;
    }

    private void sendSmsCode() {
        long time = new Date().getTime();
        Map<String, Object> body = new HashMap<>();
        body.put("phone", etPhone.getText());
        // Type 3 is the code kind for this screen; registration sends 1 to the same endpoint.
        body.put("type", 3);
        body.put("httpTime", time);
        // As in registration, the signature covers phone, type and httpTime and is added to the
        // map afterwards.
        String sign = SignUtil.getSign(body);
        body.put("sign", sign);
        ApiManager.getInstance().createService(SmsApi.class).sendSmsCode(body)
                .throttleFirst(3L, TimeUnit.SECONDS)
                .compose(RxSchedulers.ioMain())
                .subscribe(new BaseObserver<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult o) {
                        // The button is disabled before the countdown starts, so it cannot be
                        // tapped again until onFinish re-enables it.
                        tv_sendsms.setEnabled(false);
                        ExecutorUtil.countdown(60L, new ExecutorUtil.CountdownCallback() {
                            @Override
                            public void onTick(long data) {
                                // Each tick replaces the button text with the remaining value,
                                // e.g. 42 gives "42秒后重试".
                                tv_sendsms.setText(String.format("%s秒后重试", data));
                            }

                            @Override
                            public void onFinish() {
                                // When the countdown ends the button becomes usable again and its
                                // label changes to the retry text.
                                tv_sendsms.setEnabled(true);
                                tv_sendsms.setText("重试");
                            }

                            @Override
                            public void onStart() {
                            }
                        });
                    }
                });
    }

    /**
     * 修改密码
     * @param newpwd 新密码
     * @param phone 手机号
     */
    private void resetPassword(String newpwd,String phone) {
        // The request uses the username stored in preferences under "USERNAME" rather than the one
        // shown from the intent, and it is not encoded.
        String username = SpUtils.get(this, "USERNAME");
        String interfaceName = "wechatApi/changePwd";
        String url = ApiConstants.baseUrl + interfaceName;
        // Password and code are percent-encoded; the code is read again from the field rather than
        // passed in.
        String params = "username=" + username + "&password=" + Uri.encode(newpwd) + "&code=" + Uri.encode(etSms.getText().toString());
        HttpClient.with(this).post(url, params, new RequestCallback<String>(this) {
            @Override
            public void onRequestStart() {

            }

            @Override
            public void onSuccess(HttpResponse result) {
                // The response data is turned back into a string and parsed with Gson into
                // UserData before the screen closes.
                String data = result.getData().toString();
                userData = new Gson().fromJson(data, UserData.class);
                ToastUtils.showLong("修改成功");
                finish();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onFailure(ErrorResult.ApiError error) {
                ToastUtils.showShort(error.message_response);
            }
        });
    }


}
