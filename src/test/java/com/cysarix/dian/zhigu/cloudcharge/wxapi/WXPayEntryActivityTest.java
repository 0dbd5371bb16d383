/*
 * Checks that WXPayEntryActivity logs a fixed message for each pay error code and then finishes.
 * payResult builds a PayResp, sends it with the SDK's MMessageActV2 from a context that reports
 * com.tencent.mm as its package, takes back the Intent that was started, and launches the activity
 * from that Intent.
 */
package com.cysarix.dian.zhigu.cloudcharge.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    /** Starts the callback activity with a pay response sent the way WeChat sends it, and returns what it logged. */
    private String payResult(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        Context app = RuntimeEnvironment.getApplication();
        // getPackageName is overridden so that the sent message names com.tencent.mm as its
        // sender.
        Context weChat = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        MMessageActV2.Args args = new MMessageActV2.Args();
        // Addresses the message to this app's WXPayEntryActivity.
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = bundle;
        args.token = "token";
        args.content = "content";
        MMessageActV2.send(weChat, args);
        // Robolectric records started activities instead of running them, so the Intent the SDK
        // built is taken from the application here.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        intent.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
        // Clears earlier logs so that get(0) below is the first entry from this launch.
        ShadowLog.clear();
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
        return ShadowLog.getLogsForTag("WXPayEntryActivity").get(0).msg;
    }

    @Test
    public void payResponseBecomesMessageByErrorCode() {
        // Each call starts a fresh activity; for ERR_COMM the expected text ends with the numeric
        // code -1.
        assertEquals("result发送成功", payResult(BaseResp.ErrCode.ERR_OK));
        assertEquals("result发送取消", payResult(BaseResp.ErrCode.ERR_USER_CANCEL));
        assertEquals("result发送被拒绝", payResult(BaseResp.ErrCode.ERR_AUTH_DENIED));
        assertEquals("result不支持错误", payResult(BaseResp.ErrCode.ERR_UNSUPPORT));
        assertEquals("result发送返回-1", payResult(BaseResp.ErrCode.ERR_COMM));
    }
}
