/*
 * Recharge-card binding screen: the bind button checks that the card number and password are both
 * filled in, then posts them with the stored user id and closes with RESULT_OK once the server
 * accepts them. A submitting flag ignores repeat taps while a request is pending.
 */
package com.peldevo.aoneng.bussiness.ui;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.library.mvvm.BaseActivity;
import com.android.library.util.SpUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.peldevo.aoneng.bussiness.R;
import com.peldevo.aoneng.bussiness.bean.UserData;
import com.peldevo.aoneng.bussiness.http.ErrorResult;
import com.peldevo.aoneng.bussiness.http.HttpClient;
import com.peldevo.aoneng.bussiness.http.HttpResponse;
import com.peldevo.aoneng.bussiness.http.RequestCallback;
import com.peldevo.aoneng.bussiness.api.ApiConstants;

public class BindRechargeCardActivity extends BaseActivity {

    @BindView(R.id.et_num)
    EditText et_num;
    @BindView(R.id.et_pwd)
    EditText et_pwd;
    UserData userData;
    boolean submitting = false;
    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvTitle.setText("绑定充电卡");
    }


    @OnClick(R.id.btnBind)
    public void onViewClicked(View view) {
        String cardNum = et_num.getText().toString();
        String cardPws = et_pwd.getText().toString();
        if (cardNum.isEmpty()){
            ToastUtils.showShort("请输入充电卡卡号");
            return;
        }
        if (cardPws.isEmpty()){
            ToastUtils.showShort("请输入充电卡密码");
            return;
        }
        bindRechargeCard(cardNum,cardPws);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bindchargecard;
    }

    private void bindRechargeCard(String cardNum,String cardPws) {
        if (submitting) return;
        submitting = true;
        String url = ApiConstants.baseUrl + "wechatApi/bindingCard";
        // The card number and password are URL-encoded so characters such as "&" or "=" cannot
        // break the hand-built form body.
        final String PARAMS = "userId=" + SpUtils.get(getApplicationContext(), "USERID")
                + "&cardno="+Uri.encode(cardNum)
                + "&cardPwd="+Uri.encode(cardPws);
        HttpClient.with(this).post(url, PARAMS, new RequestCallback<String>(this) {
            @Override
            public void onSuccess(HttpResponse response) {
                // submitting is left set on success because the activity finishes here.
                ToastUtils.showShort("提交成功");
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(ErrorResult.ApiError error) {
                // Cleared on failure so the user can correct the card details and tap again; an
                // error that RequestCallback handles with only a toast leaves it set.
                ToastUtils.showShort(error.message_response);
                submitting = false;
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
