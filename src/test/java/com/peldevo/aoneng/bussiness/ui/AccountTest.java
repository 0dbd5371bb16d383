/*
 * Walks the account screens under Robolectric against the in-memory backend: each test types into
 * views, clicks, waits for the toast or state the screen shows, then checks what the backend
 * stored. started reads the class name of the activity a screen launched, and NicknameEvents
 * records the code of the MessageEvent posted on the default EventBus. Each test registers or logs
 * in its own phone number because the backend keeps users between tests.
 */
package com.peldevo.aoneng.bussiness.ui;

import static com.peldevo.aoneng.bussiness.TestSupport.BACKEND;
import static com.peldevo.aoneng.bussiness.TestSupport.click;
import static com.peldevo.aoneng.bussiness.TestSupport.login;
import static com.peldevo.aoneng.bussiness.TestSupport.type;
import static com.peldevo.aoneng.bussiness.TestSupport.waitFor;
import static com.peldevo.aoneng.bussiness.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.android.library.entity.WebData;
import com.android.library.util.SpUtils;
import com.peldevo.aoneng.bussiness.LoginActivity;
import com.peldevo.aoneng.bussiness.MainActivity;
import com.peldevo.aoneng.bussiness.R;
import com.peldevo.aoneng.bussiness.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Register, log in, change password and nickname against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Consumes the next started intent, so a second call returns the one after it; fails with a
     * NullPointerException when nothing was started.
     */
    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void registerSendsSignedSmsThenRegistersAndOpensLogin() {
        Activity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Seven digits gives the app's own message, not the backend's 手机号不正确.
        type(activity, R.id.et_phone, "1381234");
        click(activity, R.id.tv_send);
        waitForToast("手机号输入不合法");
        type(activity, R.id.et_phone, "13812340001");
        click(activity, R.id.tv_send);
        // The send button's countdown text shows the SMS request succeeded, so the backend has
        // stored a code for this phone.
        waitFor(() -> "60秒后重试".equals(((TextView) activity.findViewById(R.id.tv_send)).getText().toString()));
        assertTrue(BACKEND.smsCodes.containsKey("13812340001"));
        // A wrong code, so the agreement check and then the backend's code check can each be seen
        // failing in turn.
        type(activity, R.id.et_code, "x");
        type(activity, R.id.et_pass, "pass123");
        click(activity, R.id.tv_register);
        waitForToast("请勾选用户协议");
        click(activity, R.id.checkbox);
        click(activity, R.id.tv_register);
        waitForToast("验证码错误");
        // The code the backend generated, read straight from its map.
        type(activity, R.id.et_code, BACKEND.smsCodes.get("13812340001"));
        click(activity, R.id.tv_register);
        waitForToast("注册成功");
        assertEquals("pass123", BACKEND.users.get("13812340001").password);
        // The app also sends the longitude in the register form, 0.0 in this test environment.
        assertEquals("0.0", BACKEND.lastForm.get("register").get("currLng"));
        assertEquals(LoginActivity.class.getName(), started(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void registerAgreementLinkOpensTheRulePage() {
        Activity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        click(activity, R.id.tv_agreement);
        // The agreement click starts a web page screen carrying a WebData extra named DATA.
        WebData data = shadowOf(activity).getNextStartedActivity().getParcelableExtra("DATA");
        assertEquals("用户服务协议", data.getTitle());
        assertEquals(activity.getString(R.string.rule), data.getUrl());
    }

    @Test
    public void smsForARegisteredPhoneShowsTheServersReason() {
        BACKEND.addUser("13812340002", "x");
        Activity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(activity, R.id.et_phone, "13812340002");
        click(activity, R.id.tv_send);
        waitForToast("该手机号已注册");
        // After the backend refuses, the send button stays enabled, so no countdown started.
        assertTrue(activity.findViewById(R.id.tv_send).isEnabled());
    }

    @Test
    public void loginStoresTheUserAndOpensHome() {
        BACKEND.addUser("13812340003", "pw1");
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.et_phone, "13812340003");
        click(activity, R.id.tv_login);
        // The backend would answer an empty password with 用户名或密码错误, so this toast comes from the
        // app.
        waitForToast("请输入密码");
        type(activity, R.id.et_pass, "pw1");
        click(activity, R.id.tv_login);
        // Login finishes the screen once the response is handled, so waiting on that covers the
        // network call.
        waitFor(activity::isFinishing);
        assertEquals(MainActivity.class.getName(), started(activity));
        assertEquals(BACKEND.users.get("13812340003").token, SpUtils.get(activity, "TOKEN"));
        assertEquals("13812340003", SpUtils.get(activity, "USERNAME"));
        assertEquals(String.valueOf(BACKEND.users.get("13812340003").id), SpUtils.get(activity, "USERID"));
    }

    @Test
    public void changePasswordWithSmsCode() {
        login("13812340004");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResetcodeActivity.class)
                .putExtra("phone", "13812340004").putExtra("username", "张三");
        Activity activity = Robolectric.buildActivity(ResetcodeActivity.class, intent).setup().get();
        assertEquals("张三", ((TextView) activity.findViewById(R.id.et_username)).getText().toString());
        click(activity, R.id.tv_sendsms);
        waitFor(() -> !activity.findViewById(R.id.tv_sendsms).isEnabled());
        // Type 3 makes the backend require a known user, unlike type 1 at registration, which
        // refuses registered phones.
        assertEquals("3", BACKEND.lastForm.get("sendSmsCode").get("type"));
        type(activity, R.id.et_sms, "x");
        click(activity, R.id.btnSubmit);
        waitForToast("请输入新密码");
        type(activity, R.id.et_newcode, "newpass");
        click(activity, R.id.btnSubmit);
        waitForToast("验证码错误");
        // A wrong code leaves the password set by login, secret1, in place.
        assertEquals("secret1", BACKEND.users.get("13812340004").password);
        type(activity, R.id.et_sms, BACKEND.smsCodes.get("13812340004"));
        click(activity, R.id.btnSubmit);
        waitForToast("修改成功");
        assertEquals("newpass", BACKEND.users.get("13812340004").password);
    }

    public static class NicknameEvents {
        int code;

        @Subscribe
        public void onEvent(MessageEvent event) {
            code = event.code;
        }
    }

    @Test
    public void changeNicknamePostsEventAndReturnsOk() {
        login("13812340005");
        NicknameEvents events = new NicknameEvents();
        EventBus.getDefault().register(events);
        Activity activity = Robolectric.buildActivity(ResetusernameActivity.class).setup().get();
        click(activity, R.id.toolbar_right);
        // The empty-nickname toast is shown at once, so no wait is needed.
        assertEquals("请输入用户昵称", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.et_username, "小明");
        click(activity, R.id.toolbar_right);
        waitFor(activity::isFinishing);
        // Unregistered before the asserts so a failure does not leave the subscriber on the shared
        // default bus.
        EventBus.getDefault().unregister(events);
        assertEquals(1100, events.code);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("小明", BACKEND.users.get("13812340005").nickName);
    }
}
