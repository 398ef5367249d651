/*
 * Shows a dialog with the prompt title from Resourcemap, the error text and an "确定" (OK) button.
 * WebPayListener posts it through runOnUiThread.
 */
package unnamed;

import com.switfpass.pay.lib.Resourcemap;
import com.switfpass.pay.utils.DialogHelper;
import com.switfpass.pay.utils.DialogInfoSdk;
import com.switfpass.pay.utils.PayDialogInfo;

final class WebPayErrorRunnable implements Runnable {

	/**
	 * WebPayListener creates this runnable only with a non-null error, which run needs for its
	 * toString call.
	 */
	private final Object error;
	private WebPayListener listener;
	
	WebPayErrorRunnable(WebPayListener listener , Object object) {
		this.listener = listener;
		this.error = object;
	}
	
	@Override
	public final void run() {
		DialogInfoSdk dialogInfoSdk = new DialogInfoSdk(PayDialogInfo.a(listener.dialogInfo),
				PayDialogInfo.a(listener.dialogInfo).getResources().getString(Resourcemap.getById_title_prompt()),
				"" + error.toString(), "确定", 0, null);
		DialogHelper.resize(PayDialogInfo.a(listener.dialogInfo), dialogInfoSdk);
		dialogInfoSdk.show();
	}
}
