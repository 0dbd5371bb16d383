/*
 * Registration screen: the user enters a phone number, an SMS code and a password, accepts the
 * agreement and submits a form-encoded POST to the register endpoint. On start it creates the
 * countdown helper around the send button and requests a single location fix, whose listener
 * stores latitude and longitude in fields that register() later reads. Sending a code first signs
 * a map of the request fields and then starts the countdown only after the server accepts it. A
 * successful registration opens LoginActivity and closes this screen. onDestroy releases the
 * location client that initData created.
 */
package com.peldevo.aoneng.bussiness.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.library.constant.Constants;
import com.android.library.entity.BaseResult;
import com.android.library.entity.WebData;
import com.android.library.mvvm.BaseActivity;
import com.android.library.ui.WebViewActivity;
import com.android.library.util.SignUtil;
import com.android.library.util.rx.RxSchedulers;
import com.android.library.util.rx.BaseObserver;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.peldevo.aoneng.bussiness.LoginActivity;
import com.peldevo.aoneng.bussiness.R;
import com.peldevo.aoneng.bussiness.api.SmsApi;
import com.peldevo.aoneng.bussiness.http.HttpResponse;
import com.peldevo.aoneng.bussiness.http.RequestCallback;
import com.peldevo.aoneng.bussiness.http.ErrorResult;
import com.peldevo.aoneng.bussiness.http.HttpClient;
import com.peldevo.aoneng.bussiness.common.CountdownButton;
import com.peldevo.aoneng.bussiness.api.ApiManager;
import com.peldevo.aoneng.bussiness.api.ApiConstants;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class RegisterActivity extends BaseActivity {
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.et_pass)
    EditText etPass;
    @BindView(R.id.tv_send)
    TextView tvSend;
    private CountdownButton countdownButton;
    /**
     * Chooses which type text register() sends: "1" selects the personal-user string, and any
     * other value selects the group-user string; an empty value is rejected before submitting.
     */
    private String userType = "1";
    /**
     * Coordinates stay at 0 until a successful fix arrives, so a register() call made before the
     * listener fires sends currLng=0.0 and currLat=0.0.
     */
    double latitude = 0;
    double longitude = 0;
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    /**
     * Runs on each location result; only the latitude and longitude assignments affect the rest of
     * the class.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                StringBuffer sb = new StringBuffer();
                // Error code 0 means success; only then are longitude and latitude overwritten, so
                // a failed fix leaves the previous values (initially 0) in place.
                if (amapLocation.getErrorCode() == 0) {
                    sb.append("定位成功" + "\n");
                    longitude = amapLocation.getLongitude();
                    latitude = amapLocation.getLatitude();
                    sb.append("定位类型: " + amapLocation.getLocationType() + "\n");
                    sb.append("经    度    : " + amapLocation.getLongitude() + "\n");
                    sb.append("纬    度    : " + amapLocation.getLatitude() + "\n");
                    sb.append("精    度    : " + amapLocation.getAccuracy() + "米" + "\n");
                    sb.append("提供者    : " + amapLocation.getProvider() + "\n");

                    sb.append("速    度    : " + amapLocation.getSpeed() + "米/秒" + "\n");
                    sb.append("角    度    : " + amapLocation.getBearing() + "\n");
                    // 获取当前提供定位服务的卫星个数
                    sb.append("星    数    : " + amapLocation.getSatellites() + "\n");
                    sb.append("国    家    : " + amapLocation.getCountry() + "\n");
                    sb.append("省            : " + amapLocation.getProvince() + "\n");
                    sb.append("市            : " + amapLocation.getCity() + "\n");
                    sb.append("城市编码 : " + amapLocation.getCityCode() + "\n");
                    sb.append("区            : " + amapLocation.getDistrict() + "\n");
                    sb.append("区域 码   : " + amapLocation.getAdCode() + "\n");
                    sb.append("地    址    : " + amapLocation.getAddress() + "\n");
                    sb.append("兴趣点    : " + amapLocation.getPoiName() + "\n");
                } else {
                    //定位失败
                    sb.append("定位失败" + "\n");
                    sb.append("错误码:" + amapLocation.getErrorCode() + "\n");
                    sb.append("错误信息:" + amapLocation.getErrorInfo() + "\n");
                    sb.append("错误描述:" + amapLocation.getLocationDetail() + "\n");
                }
                // The quality report lines are appended for both success and failure results,
                // since they sit outside the error-code branch.
                sb.append("***定位质量报告***").append("\n");
                sb.append("* WIFI开关：").append(amapLocation.getLocationQualityReport().isWifiAble() ? "开启" : "关闭").append("\n");
                sb.append("* GPS星数：").append(amapLocation.getLocationQualityReport().getGPSSatellites()).append("\n");
                sb.append("* 网络类型：" + amapLocation.getLocationQualityReport().getNetworkType()).append("\n");
                sb.append("* 网络耗时：" + amapLocation.getLocationQualityReport().getNetUseTime()).append("\n");
                sb.append("****************").append("\n");

            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initData() {
        super.initData();
        // Wraps tvSend so that sendSmsCode() can start its countdown; it must exist before the
        // first send click, which is why it is built here, right after the views are bound by
        // super.initData().
        countdownButton = new CountdownButton(tvSend);
        // Starts locating as soon as the screen opens, giving the single fix time to arrive before
        // the user submits.
        startLocation();
    }

    private void sendSmsCode() {
        // The millisecond timestamp goes into the signed body as httpTime, so each request
        // produces a different signature.
        long time = new Date().getTime();
        Map<String,Object> body = new HashMap<>();
        // The field's Editable itself is stored, not a String; the phone number has already passed
        // the exact-mobile check in onViewClicked before this runs.
        body.put("phone",etPhone.getText());
        // Type 1 is the code kind sent from this screen; the password-reset screen sends 3 for the
        // same endpoint.
        body.put("type",1);
        body.put("httpTime",time);
        // The sign is computed over phone, type and httpTime only, because "sign" is added to the
        // map after SignUtil.getSign has read it.
        String sign = SignUtil.getSign(body);
        body.put("sign",sign);
        ApiManager.getInstance().createService(SmsApi.class).sendSmsCode(body)
                .throttleFirst(3L, TimeUnit.SECONDS)
                .compose(RxSchedulers.ioMain())
                .subscribe(new BaseObserver<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult o) {
                        countdownButton.start();
                    }
                });
    }

    private AMapLocationClientOption createLocationOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();

        /*
         *  true 单次定位 
         *  false 连续定位
         */
        option.setOnceLocation(true);

        return option;
    }

    private void startLocation() {
        // The application context is passed so the client does not hold a reference to this
        // activity.
        locationClient = new AMapLocationClient(this.getApplicationContext());

        //初始化AMapLocationClientOption对象
        locationOption = createLocationOption();

        //设置定位参数
        locationClient.setLocationOption(locationOption);
        //设置定位监听
        locationClient.setLocationListener(locationListener);

        //启动定位
        locationClient.startLocation();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a screen that is destroyed before startLocation ran; the
        // references are cleared so the client is not reused after its onDestroy.
        if (null != locationClient) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    private void register() {
        String interfaceName = "wechatApi/register";
        String url = ApiConstants.baseUrl + interfaceName;
        String params = "";
        // Both branches build the same form string and differ only in the type value; phone,
        // password and code are percent-encoded, while the coordinates are appended as plain
        // double text, e.g. longitude 113.25 gives "currLng=113.25".
        if (userType.equals("1")) {

            params = "username=" + Uri.encode(etPhone.getText() + "") + "&password=" + Uri.encode(etPass.getText() + "") + "&code=" + Uri.encode(etCode.getText() + "") + "&type=个人用户&openid=&currLng=" + longitude + "&currLat=" + latitude;

        } else {
            params = "username=" + Uri.encode(etPhone.getText() + "") + "&password=" + Uri.encode(etPass.getText() + "") + "&code=" + Uri.encode(etCode.getText() + "") + "&type=集团用户&openid=&currLng=" + longitude + "&currLat=" + latitude;

        }
        HttpClient.with(RegisterActivity.this).post(url, params, new RequestCallback<String>(RegisterActivity.this) {

            @Override
            public void onRequestStart() {

            }

            @Override
            public void onSuccess(HttpResponse result) {
                // After a successful registration the login screen is opened and this activity
                // finishes, so Back does not return to the filled-in form.
                ToastUtils.showShort("注册成功");
                ActivityUtils.startActivity(LoginActivity.class);
                finish();
            }

            @Override
            public void onComplete() {

            }


            @Override
            public void onFailure(ErrorResult.ApiError error) {
                // The server's message text is shown as is, and the form stays open for another
                // attempt.
                ToastUtils.showShort(error.message_response);
            }
        });

    }


    @OnClick({R.id.tv_send, R.id.tv_agreement, R.id.tv_register, R.id.tv_login, R.id.tv_privacy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_send:
                // Appending "" turns the Editable into a String, so the empty check reads the
                // typed text.
                if (TextUtils.isEmpty(etPhone.getText() + "")) {
                    ToastUtils.showShort("请输入手机号");
                    return;
                }
                // A non-empty number must also match the exact mobile-number pattern before any
                // SMS request is made.
                if (!RegexUtils.isMobileExact(etPhone.getText() + "")) {
                    ToastUtils.showShort("手机号输入不合法");
                    return;
                }
                sendSmsCode();

                break;
            case R.id.tv_register:
                // The checks run in this order and stop at the first failure: phone, code,
                // password, user type, then the agreement checkbox, so only one toast appears per
                // tap.
                if (TextUtils.isEmpty(etPhone.getText() + "")) {
                    ToastUtils.showShort("请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(etCode.getText() + "")) {
                    ToastUtils.showShort("请输入验证码");
                    return;
                }
                if (TextUtils.isEmpty(etPass.getText() + "")) {
                    ToastUtils.showShort("请输入密码");
                    return;
                }
                if (TextUtils.isEmpty(userType)) {
                    ToastUtils.showShort("请选择要注册的角色");
                    return;
                }

                if (!checkbox.isChecked()) {
                    ToastUtils.showShort("请勾选用户协议");
                    return;
                }
                register();
                break;
            case R.id.tv_login:
                // Finishing returns to whichever screen opened registration rather than starting a
                // new login screen.
                finish();
                break;
            case R.id.tv_privacy:
                // The privacy and agreement entries each pass a title and a URL from string
                // resources to WebViewActivity through a Parcelable under Constants.KEY_WEB_DATA.
                WebData privacyData = new WebData();
                privacyData.setTitle("隐私协议");
                privacyData.setUrl(this.getResources().getString(R.string.privacy));
                Bundle privacyArgs = new Bundle();
                privacyArgs.putParcelable(Constants.KEY_WEB_DATA, privacyData);
                this.startActivity(WebViewActivity.class, privacyArgs);
                break;
            case R.id.tv_agreement:
                WebData protocolData = new WebData();
                protocolData.setTitle("用户服务协议");
                protocolData.setUrl(this.getResources().getString(R.string.rule));
                Bundle protocolArgs = new Bundle();
                protocolArgs.putParcelable(Constants.KEY_WEB_DATA, protocolData);
                this.startActivity(WebViewActivity.class, protocolArgs);

                break;
        }
    }
}
