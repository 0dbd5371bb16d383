/*
 * Runs the launch screen. initData shows a background image, then either the privacy consent
 * dialog or, if consent is already stored in MMKV, goes straight to the permission step. Agreeing
 * stores the flag and continues to a runtime permission request on Android 6.0 (API 23) and later,
 * or straight to navigation on older versions. The permission result leads to navigation, or to a
 * dialog offering the system settings when a permission is permanently denied. Navigation waits
 * 1.5 seconds, picks the main or login screen from a stored user id, and closes this screen.
 */
package com.cysarix.dian.zhigu.cloudcharge;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;

import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.library.image.ImageLoader;
import com.android.library.constant.Constants;
import com.android.library.entity.WebData;
import com.android.library.mvvm.BaseActivity;
import com.android.library.ui.WebViewActivity;
import com.android.library.util.SpUtils;
import com.peldevo.aoneng.bussiness.LoginActivity;
import com.peldevo.aoneng.bussiness.MainActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mmkv.MMKV;

/**
 * Full-screen entry activity; the two span classes are non-static inner classes because they use
 * its resources and start activities from it.
 */
public class WelecomeActivity extends BaseActivity {

    @BindView(R.id.iv_image)
    ImageView ivImage;


    @Override
    protected int getLayoutId() {
        // requestWindowFeature is only accepted before the window content is added, so this hook
        // must run before the layout is set; the fullscreen flag hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_welcome;
    }

    @Override
    protected void initData() {
        super.initData();
        ImageLoader.with(this).load(R.drawable.start_bg).into(ivImage);
        showPrivacyDialog();
    }

    private void showPrivacyDialog() {
        // A true APPSECRET flag means the user agreed on an earlier launch, so the dialog is
        // skipped and the same branch as the Agree button runs; below Android 6.0 permissions are
        // granted at install, so no runtime request is made.
        if (MMKV.defaultMMKV().decodeBool("APPSECRET", false)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions();
            } else {
                navigateNext();
            }
            return;
        }

        String appName = getString(R.string.app_name);
        String privacyTitle = String.format("《%s隐私政策》", appName);
        String agreementTitle = String.format("《%s用户协议》", appName);
        // The app_secret resource is a format string taking the app name twice and then the two
        // bracketed titles, which is how those titles get into the text.
        String content = String.format(this.getResources().getString(R.string.app_secret), getString(R.string.app_name),
                getString(R.string.app_name), privacyTitle, agreementTitle);
        // The span range comes from where the title sits in the text: with app name X, the title
        // 《X隐私政策》 has length 7, so a start of 20 gives an end of 27; if the title were absent,
        // indexOf would return -1 and setSpan would throw.
        int privacyStart = content.indexOf(privacyTitle);
        int privacyEnd = privacyStart + privacyTitle.length();
        SpannableString spannableString = new SpannableString(content);
        // SPAN_EXCLUSIVE_EXCLUSIVE stops the span from growing over text inserted at either edge.
        spannableString.setSpan(new PrivacyPolicySpan(), privacyStart, privacyEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int agreementStart = content.indexOf(agreementTitle);
        int agreementEnd = agreementStart + agreementTitle.length();
        spannableString.setSpan(new UserAgreementSpan(), agreementStart, agreementEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Back presses and outside taps cannot close this dialog, so the user must either agree or
        // leave through finish.
        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .title(String.format("%s充隐私政策", getString(R.string.app_name)))
                .titleGravity(GravityEnum.START)
                .content("")
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .positiveText("同意")
                .onPositive((dialog, which) -> {
                    // The flag is stored before continuing, so the dialog is not shown on later
                    // launches even if the permission step is then refused.
                    MMKV.defaultMMKV().encode("APPSECRET", true);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions();
                    } else {
                        navigateNext();
                    }
                })
                .positiveColorRes(R.color.main_color)
                .negativeText("不同意并退出")
                .negativeColorRes(R.color.cp_color_gray)
                .onNegative((dialog, which) -> finish())
                .build();
        // The builder was given an empty string, so the spanned text is appended to the content
        // view after build; LinkMovementMethod is what makes the ClickableSpans respond to taps.
        materialDialog.getContentView().append(spannableString);
        materialDialog.getContentView().setLineSpacing(0, 1.4f);
        materialDialog.getContentView().setMovementMethod(LinkMovementMethod.getInstance());
        materialDialog.show();
    }

    /**
     * Tapping the privacy title opens WebViewActivity with a WebData, passed as a Parcelable under
     * Constants.KEY_WEB_DATA, that holds a title without brackets and the address from the privacy
     * string resource.
     */
    class PrivacyPolicySpan extends ClickableSpan {
        @Override
        public void onClick(@NonNull View widget) {
            String appName = getString(R.string.app_name);
            String title = String.format("%s隐私政策", appName);
            WebData webData = new WebData(title, getString(R.string.privacy));
            Bundle b = new Bundle();
            b.putParcelable(Constants.KEY_WEB_DATA, webData);
            Intent intent = new Intent(WelecomeActivity.this, WebViewActivity.class);
            intent.putExtras(b);
            startActivity(intent);
        }

        //重写方法,去掉下划线
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            // The link colour is main_color, the same colour as the Agree button.
            ds.setColor(getResources().getColor(R.color.main_color));
        }
    }

    /**
     * Works like PrivacyPolicySpan, but uses the agreement title and the rule string resource.
     */
    class UserAgreementSpan extends ClickableSpan {
        @Override
        public void onClick(@NonNull View widget) {
            String appName = getString(R.string.app_name);
            String title = String.format("%s用户协议", appName);

            WebData webData = new WebData(title, getString(R.string.rule));
            Bundle b = new Bundle();
            b.putParcelable(Constants.KEY_WEB_DATA, webData);
            Intent intent = new Intent(WelecomeActivity.this, WebViewActivity.class);
            intent.putExtras(b);
            startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(getResources().getColor(R.color.main_color));
        }
    }

    private void showPermissionDialog() {
        new MaterialDialog.Builder(this)
                .title("权限申请")
                .content("存储权限,定位为必选项,开通后才可以正常使用APP")
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .negativeText("取消")
                .onNegative((dialog, which) -> navigateNext())
                .positiveText("申请")
                .onPositive((dialog, which) -> requestPermissions())
                .build()
                .show();
    }

    /**
     * 延迟1.5秒后跳转到主页或登录页
     */
    private void navigateNext() {
        // The no-argument Handler posts to the looper of the calling thread, and the 1500 ms delay
        // applies on every path that reaches here.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A non-empty stored USERID is taken as a logged-in user, while a null or empty
                // one leads to the login screen; finish then removes this screen so Back does not
                // return to it.
                String userId = SpUtils.get(getApplicationContext(), "USERID");
                if (!TextUtils.isEmpty(userId)) {
                    launchActivity(MainActivity.class);
                } else {
                    launchActivity(LoginActivity.class);
                }
                finish();
            }
        }, 1500);
    }

    /**
     * 申请存储和定位权限
     */
    private void requestPermissions() {
        // requestEachCombined emits one result for all four permissions: granted only if every one
        // was granted, and showing the rationale if any denied one may still be asked for again.
        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission.requestEachCombined(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION).subscribe(permission -> {
            if (permission.granted) {
                navigateNext();
            } else if (permission.shouldShowRequestPermissionRationale) {
                // A denial that may still be asked again does not block the app; navigation goes
                // on without the permissions.
                navigateNext();
            } else {
                // At least one denied permission with ask never again
                // Need to go to the settings
                showSettingsDialog();
            }
        });

    }

    /**
     * 显示跳转到设置的弹出框
     */
    private void showSettingsDialog() {
        // The message gives the user the path through system settings, built from the app name.
        String message = "存储权限,定位为必选项,开通后才可以正常使用APP,请到设置中开启\n\n设置路径:系统设置-->" + getString(R.string.app_name) + "-->权限";
        // Cancelling dismisses the dialog and goes on to the next screen. Opening the settings
        // leaves this activity in place.
        new MaterialDialog.Builder(this)
                .title("权限申请")
                .content(message)
                .cancelable(false)
                .autoDismiss(false)
                .canceledOnTouchOutside(false)
                .negativeText("取消")
                .positiveText("去设置")
                .onNegative((dialog, which) -> {
                    // autoDismiss(false) keeps the dialog open after either button, so Cancel has
                    // to dismiss it here, while the settings button leaves it showing for when the
                    // user comes back.
                    dialog.dismiss();
                    navigateNext();
                })
                .onPositive((dialog, which) -> {
                    // Opens settings so the user can enable permissions
                    startActivity(new Intent(Settings.ACTION_SETTINGS));
                }).build()
                .show();
    }

}
