/*
 * Shows a dialog with the prompt title from Resourcemap, the error text as its message and an "确定"
 * (OK) button. QqWapPayListener posts it to the UI thread.
 */
package unnamed;

import com.switfpass.pay.lib.Resourcemap;
import com.switfpass.pay.utils.DialogHelper;
import com.switfpass.pay.utils.DialogInfoSdk;
import com.switfpass.pay.utils.PayDialogInfo;

final class QqWapErrorRunnable implements Runnable {

	/**
	 * Never null when QqWapPayListener creates this runnable, because the listener checks the
	 * error first and run calls toString on it.
	 */
	private final Object error;
	private QqWapPayListener listener;

	QqWapErrorRunnable(QqWapPayListener listener, Object object) {
		this.listener = listener;
		this.error = object;
	}

	@Override
	public final void run() {
		DialogInfoSdk dialogInfoSdk = new DialogInfoSdk(PayDialogInfo.a(listener.dialogInfo), PayDialogInfo.a(listener.dialogInfo).getResources().getString(Resourcemap.getById_title_prompt()), "" + error.toString(),
				"确定", 0,
				null);
		DialogHelper.resize(PayDialogInfo.a(listener.dialogInfo), dialogInfoSdk);
		dialogInfoSdk.show();
	}
}
