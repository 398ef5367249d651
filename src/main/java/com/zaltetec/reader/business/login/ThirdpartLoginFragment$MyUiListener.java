package com.zaltetec.reader.business.login;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.zaltetec.reader.util.JsonUtil;

import org.json.JSONObject;

/**
 * QQ SDK callback. Completion shows loading and reads access_token from the response. Cancel does
 * nothing.
 */
public class ThirdpartLoginFragment$MyUiListener implements IUiListener { 
	
	final ThirdpartLoginFragment fragment;

	public ThirdpartLoginFragment$MyUiListener(
			ThirdpartLoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onComplete(Object response) {
		ThirdpartLoginFragment.showLoading(fragment);
		final JSONObject obj = JsonUtil.getJSONObject(response
				.toString());
		final String accessToken = JsonUtil.getString(obj,
				"access_token");

	}

	@Override
	public void onError(UiError e) {
		// The SDK's error detail is passed as the message. An empty one falls back to
		// msg_login_err.
		ThirdpartLoginFragment.reportLoginError(fragment, e.errorDetail);
	}

}
