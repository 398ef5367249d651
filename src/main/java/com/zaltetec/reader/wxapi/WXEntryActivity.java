/*
 * Receives the WeChat SDK's callbacks, shows a toast for the result and then closes itself.
 * onCreate registers the app id and hands the launching intent to the SDK, and onNewIntent does
 * the same for later intents. The SDK then calls onResp. A successful auth response sends its code
 * out as a broadcast, and any other successful response is reported as a share.
 */
package com.zaltetec.reader.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.weixin.view.WXCallbackActivity;
import com.zaltetec.reader.R;
import com.zaltetec.reader.util.SiteTypeUtil;

public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {

	/**
	 * Toast duration used for every result message.
	 */
	final private int mode = Toast.LENGTH_LONG;

	protected boolean onDestory = false;

	private IWXAPI api;

	private String wxAppId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		wxAppId = SiteTypeUtil.getWxAppId();
		api = WXAPIFactory.createWXAPI(this, wxAppId, false);
		api.registerApp(wxAppId);

		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls return this newer intent and not the
		// one that first started the activity.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		int result = 0;
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = R.string.wx_login_success;
			if (resp instanceof SendAuth.Resp) {
				SendAuth.Resp reps = (SendAuth.Resp) resp;
				Intent intent = new Intent();
				intent.setAction(SiteTypeUtil.getWxLoginIntentFilterAction());
				// Setting the package limits delivery of the broadcast to receivers inside this
				// app.
				intent.setPackage(getPackageName());

				intent.putExtra("weixinCode", reps.code); // 放置参数

				sendBroadcast(intent);
			} else {
				// successful response that is not a login
				result = R.string.wx_share_success;
			}
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = R.string.wx_login_cancel;
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = R.string.wx_login_fail;
			break;
		default:
			result = R.string.errcode_unknown;
			break;
		}
		// Every path reaches this toast and finish, so an unknown error code also closes the
		// activity.
		Toast.makeText(this, result, mode).show();
		finish();
	}
}
