/*
 * On click, asks the activity's helper whether the app is installed and supported; if not, it
 * shows a toast with the unsupported prompt, and otherwise it does nothing.
 */
package unnamed;

import android.view.View;

import com.zaltetec.reader.R;
import com.zaltetec.reader.business.money.MoneyActivity;

public class MoneyWeixinInstallCheckListener implements View.OnClickListener {

	final MoneyActivity activity;

	public MoneyWeixinInstallCheckListener(final MoneyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View arg0) {
		if (!(MoneyActivity.getWeiXinUtil(this.activity).isWXAppInstalledAndSupported())) {
			this.activity.showToast(this.activity.getString(R.string.wxunsupport_prompt_content));
		}
	}

}
