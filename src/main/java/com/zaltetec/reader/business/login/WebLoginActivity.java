/*
 * Shows a login web page whose address is built from Constants.SITE_TYPE, and watches its
 * navigation so the verification step is handed back to ThirdpartLoginFragment instead of being
 * loaded.
 */
package com.zaltetec.reader.business.login;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.zaltetec.reader.R;
import com.zaltetec.reader.business.setting.WebActivity;
import com.zaltetec.reader.common.Constants;

public class WebLoginActivity extends WebActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setTitle(R.string.title_net);		
	}

	@Override
	public String getLoadUrl() {
		return "https://apk." + Constants.SITE_TYPE.getDesc() + ".com/web/qq/login?fromAndroid=false";
	}
	
	@Override
	public boolean myShouldOverrideUrlLoading(WebView view, String url) {
		boolean isContain = false;
		if(url.contains("/third/part/verfiy")){
			isContain = true;
			Intent intent = new Intent();
			intent.putExtra("key", url);
			setResult(ThirdpartLoginFragment.WEB_LOGIN, intent);
			finish();
		}else{
			isContain = super.myShouldOverrideUrlLoading(view, url);
		}
		return isContain;
	}
}
