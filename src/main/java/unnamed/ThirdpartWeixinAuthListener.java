/*
 * Receives the authorization result for the Weixin login. On success it only logs, with the value
 * masked, whether an access_token came back; unlike the QQ and Sina listeners, it starts no login
 * itself. The login call with type WEIXIN is made by WeixinCodeReceiver from a broadcast code
 * instead.
 */
package unnamed;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zaltetec.reader.business.login.ThirdpartLoginFragment;
import com.zaltetec.reader.util.LogUtil;

import java.util.Map;

public class ThirdpartWeixinAuthListener implements UMAuthListener{

	final ThirdpartLoginFragment fragment;
	
	public ThirdpartWeixinAuthListener(final ThirdpartLoginFragment fragment) {
		this.fragment=fragment;
	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int action,
			Map<String, String> data) {
		LogUtil.logd(ThirdpartLoginFragment.getLogTag(),"toThirdPartLoginWeiXin onComplete");
		String token = data.get("access_token");
		LogUtil.logd(ThirdpartLoginFragment.getLogTag(),"sWeiXin access_token=>" + (token != null ? "***" : null));
	}
	
	@Override
	public void onError(SHARE_MEDIA platform, int action, Throwable t) {
		LogUtil.logd(ThirdpartLoginFragment.getLogTag(),"toThirdPartLoginWeibo onCancel");
	}

	@Override
	public void onCancel(SHARE_MEDIA platform, int action) {
		LogUtil.logd(ThirdpartLoginFragment.getLogTag(),"toThirdPartLoginWeibo onCancel");
	}

}
