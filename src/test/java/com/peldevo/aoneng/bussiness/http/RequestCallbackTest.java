/*
 * Drives RequestCallback through HttpClient against the in-memory backend and records each outcome
 * as one string, so a test compares a single line per result. post sends a request, waits until
 * the callback has appended an outcome, then takes it off the list. Tests that call onNext
 * directly feed a raw JSON body and read the outcome back the same way.
 */
package com.peldevo.aoneng.bussiness.http;

import static com.peldevo.aoneng.bussiness.TestSupport.login;
import static com.peldevo.aoneng.bussiness.TestSupport.toast;
import static com.peldevo.aoneng.bussiness.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.android.library.util.SpUtils;
import com.peldevo.aoneng.bussiness.LoginActivity;
import com.peldevo.aoneng.bussiness.api.ApiConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Each outcome of a request, as RequestCallback hands it on. */
@RunWith(RobolectricTestRunner.class)
public class RequestCallbackTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Filled by the callback in order; post and the direct onNext checks each remove the entry
     * they expect, so a leftover entry would shift every later read.
     */
    private final List<String> outcomes = new ArrayList<>();

    private final RequestCallback<String> callback = new RequestCallback<String>(context) {
        @Override
        public void onSuccess(HttpResponse response) {
            outcomes.add("success " + response.getData());
        }

        @Override
        public void onFailure(ErrorResult.ApiError error) {
            outcomes.add(error.code + " " + error.message_response);
        }

        @Override
        public void onRequestStart() {
        }

        @Override
        public void onComplete() {
        }
    };

    private String post(String name, String params) {
        HttpClient.with(context).post(ApiConstants.baseUrl + "wechatApi/" + name, params, callback);
        waitFor(() -> !outcomes.isEmpty());
        return outcomes.remove(0);
    }

    @Test
    public void storedTokenIsSentAndSuccessReachesOnSuccess() {
        long id = login("13812340031").id;
        assertTrue(post("getOrderrdInfo", "userId=" + id).startsWith("success {"));
    }

    @Test
    public void expiredTokenClearsLoginAndOpensLoginOnce() {
        login("13812340032");
        // A token the backend never issued makes it answer 0000005 for any call outside login,
        // register and sendSmsCode.
        SpUtils.put(context, "TOKEN", "stale");
        assertEquals("0000005 登录已过期，请重新登录", post("getOrderrdInfo", "userId=1"));
        waitFor(() -> "账号已失效，请重新登录".equals(toast()));
        assertEquals("", SpUtils.get(context, "TOKEN"));
        assertEquals("", SpUtils.get(context, "USERID"));
        assertEquals(LoginActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // Fed a second expiry directly to check that it takes the default message and starts no
        // second login screen.
        callback.onNext("{\"code\":\"0000005\"}");
        assertEquals("0000005 登录过期", outcomes.remove(0));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void otherCodesFailWithTheServersMessageOrADefault() {
        assertEquals("0000001 用户名或密码错误", post("login", "username=nobody&password=x"));
        // A code with no message falls back to 请求错误.
        callback.onNext("{\"code\":\"0000009\"}");
        assertEquals("0000009 请求错误", outcomes.remove(0));
    }

    @Test
    public void noNetworkFails() {
        // With no active network the request ends with code 1002 and the app's own message.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("1002 无网络，请连接网络", post("login", "username=nobody&password=x"));
    }
}
