/*
 * Receives WeChat open SDK callbacks for this app. onCreate builds the IWXAPI with
 * ApiConstants.wxAppId and hands it the launching intent, and onNewIntent passes later intents to
 * that same instance. Requests from WeChat are ignored. A payment response is mapped from its
 * errCode to a Chinese result label, which is logged, and the activity finishes after every
 * response.
 */
package com.cysarix.dian.zhigu.cloudcharge.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.peldevo.aoneng.bussiness.api.ApiConstants;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
	private static final String TAG = "WXPayEntryActivity";
    private IWXAPI api;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, ApiConstants.wxAppId, true);
    	api.handleIntent(getIntent(), this);
	}
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newest intent rather than the one that first
        // launched the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }
	@Override
	public void onReq(BaseReq req) {
		switch (req.getType()) {
		case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
		default:
			break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
		String result = "";

		// Response types other than payment leave the result empty and only log the prefix.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			switch (resp.errCode) {
				case BaseResp.ErrCode.ERR_UNSUPPORT:
					result = "不支持错误";
					break;
				case BaseResp.ErrCode.ERR_AUTH_DENIED:
					result = "发送被拒绝";
					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					result = "发送取消";
					break;
				case BaseResp.ErrCode.ERR_OK:
					result = "发送成功";
					break;
				default:
					result = "发送返回" + resp.errCode;
					break;
			}
		}
		Log.e(TAG, "result" +result);
		finish();
	}
}
