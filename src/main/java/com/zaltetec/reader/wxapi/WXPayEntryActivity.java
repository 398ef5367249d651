/*
 * Receives WeChat payment results, shows a toast for known error codes, broadcasts that payment
 * finished and closes. Both onCreate and onNewIntent pass their intent to the SDK, which calls
 * back onResp.
 */
package com.zaltetec.reader.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zaltetec.reader.util.SiteTypeUtil;
import com.zaltetec.reader.util.StringUtil;

/**
 * 微信支付回调
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	private String wxAppId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		wxAppId = SiteTypeUtil.getWxAppId();
		api = WXAPIFactory.createWXAPI(this, wxAppId);
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onResp(BaseResp resp) {
		// Only pay responses are handled here, and any other response type leaves the activity
		// open.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			String message = "";
			// Any code outside these five leaves the message empty, so no toast is shown, but the
			// broadcast is still sent.
			switch (resp.errCode) {
			case 0:
				message = "充值成功";
				break;
			case -2:
				message = "充值取消";
				break;
			case -3:
				message = "充值失败";
				break;
			case -4:
				message = "充值被拒绝";
				break;
			case -5:
				message = "暂不不支持该渠道充值";
				break;
			}

			if(StringUtil.strNotNull(message))
				Toast.makeText(WXPayEntryActivity.this, message, Toast.LENGTH_SHORT).show();

			// The broadcast carries only the action, so receivers get no result code from it.
			Intent intent = new Intent();
			intent.setAction(SiteTypeUtil.getWxPayIntentFilterAction());
			sendBroadcast(intent);

			finish();
		}
	}
}
