/*
 * Edits the user's nickname. The toolbar's right-hand action reads the field, rejects an empty
 * value with a long toast, and posts the user id stored in SpUtils under "USERID" together with
 * the encoded nickname. On success it parses the returned UserData, broadcasts a MessageEvent with
 * code 1100 on the default EventBus, reports RESULT_OK and finishes. Other screens can therefore
 * refresh either through the event bus or through the activity result.
 */
package com.peldevo.aoneng.bussiness.ui;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.library.mvvm.BaseActivity;
import com.android.library.util.SpUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.peldevo.aoneng.bussiness.R;
import com.peldevo.aoneng.bussiness.bean.MessageEvent;
import com.peldevo.aoneng.bussiness.bean.UserData;
import com.peldevo.aoneng.bussiness.http.HttpResponse;
import com.peldevo.aoneng.bussiness.http.RequestCallback;
import com.peldevo.aoneng.bussiness.http.ErrorResult;
import com.peldevo.aoneng.bussiness.http.HttpClient;
import com.peldevo.aoneng.bussiness.api.ApiConstants;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

public class ResetusernameActivity extends BaseActivity {

    @BindView(R.id.et_username)
    EditText et_username;
    UserData userData;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        tvTitle.setText("修改用户昵称");

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_resetusername;
    }



    @OnClick({R.id.toolbar_right})
    public void onViewClicked(View view) {
        // Only an empty string is rejected; a nickname made of spaces passes this check.
        String nickName  = et_username.getText().toString();
        if (nickName.isEmpty()){
            Toast.makeText(ResetusernameActivity.this, "请输入用户昵称", Toast.LENGTH_LONG).show();
            return;
        }
        changeNickName(nickName);
    }

    /**
     * 修改用户昵称
     * @param nickName 新昵称
     */
    private void changeNickName(String nickName) {
        String interfaceName = "wechatApi/changeNickName";
        String url = ApiConstants.baseUrl + interfaceName;
        // The user id is inserted without encoding, while the nickname is percent-encoded so
        // spaces or non-ASCII characters survive the form body.
        String params = "userId=" + SpUtils.get(getApplicationContext(), "USERID") + "&nickName=" + Uri.encode(nickName);
        HttpClient.with(this).post(url, params, new RequestCallback<String>(this) {
            @Override
            public void onRequestStart() {

            }

            @Override
            public void onSuccess(HttpResponse result) {
                String data = result.getData().toString();
                userData = new Gson().fromJson(data, UserData.class);
                ToastUtils.showLong("修改成功");
                // Posted before finishing, so any subscribers registered for MessageEvent receive
                // the 1100 code while this screen is still closing.
                EventBus.getDefault().post(new MessageEvent(1100));
                // RESULT_OK lets a caller that started this screen for a result react as well.
                setResult(RESULT_OK);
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
