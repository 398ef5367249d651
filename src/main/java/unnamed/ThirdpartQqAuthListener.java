/*
 * Receives the result of the QQ authorization. On success it takes access_token and uid from the
 * returned map and passes them, with type QQ, to the fragment's third-party login. Errors and
 * cancellations only write a debug log.
 */
package unnamed;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zaltetec.reader.business.login.ThirdpartLoginFragment;
import com.zaltetec.reader.dic.EnumThirdpartType;
import com.zaltetec.reader.util.LogUtil;

import java.util.Map;

public class ThirdpartQqAuthListener implements UMAuthListener{
	
	final ThirdpartLoginFragment fragment;
	
	public ThirdpartQqAuthListener(final ThirdpartLoginFragment fragment) {
		this.fragment=fragment;
	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int action,
			Map<String, String> data) {
		LogUtil.logd(ThirdpartLoginFragment.getLogTag(),"toThirdPartLoginQQ onComplete");
		String token = data.get("access_token");
		// The token is logged as *** when present and as null when absent, so the real value never
		// reaches the log.
		LogUtil.logd(ThirdpartLoginFragment.getLogTag(),"toThirdPartLoginWeibo access_token=>" + (token != null ? "***" : null));
		// A missing token or uid is passed on as null; the map itself must not be null, or the get
		// above throws.
		ThirdpartLoginFragment.thirdPartLogin(this.fragment,EnumThirdpartType.QQ,token,data.get("uid"));
	}

	@Override
	public void onError(SHARE_MEDIA platform, int action, Throwable t) {
		LogUtil.logd(ThirdpartLoginFragment.getLogTag(),"toThirdPartLoginQQ onCancel");
	}

	@Override
	public void onCancel(SHARE_MEDIA platform, int action) {
		LogUtil.logd(ThirdpartLoginFragment.getLogTag(),"toThirdPartLoginQQ onCancel");
	}

}
