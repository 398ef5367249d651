/*
 * Broadcast receiver that shows the fragment's loading state, reads the "weixinCode" extra and
 * logs in with type WEIXIN, passing that code in the token slot and null for the uid.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zaltetec.reader.business.login.ThirdpartLoginFragment;
import com.zaltetec.reader.dic.EnumThirdpartType;

public class WeixinCodeReceiver extends BroadcastReceiver {
	final ThirdpartLoginFragment fragment;

	public WeixinCodeReceiver(final ThirdpartLoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ThirdpartLoginFragment.showLoading(fragment);
		String code=intent.getStringExtra("weixinCode");
		// The code is printed as *** or null, so its value never reaches the console.
		System.out.println("ThirdpartLoginFragment.onReceive 微信登陆接收到广播，weixinCode="+(code != null ? "***" : null));
		ThirdpartLoginFragment.thirdPartLogin(this.fragment, EnumThirdpartType.WEIXIN,code,null);
	}
}
