/*
 * Runs the dialogs around an asynchronous pay request through the UINotifyListener callbacks.
 * onPreExecute resizes and shows the dialog from a_5, and both onSucceed and onError dismiss it
 * along with the dialog from a_3 when that one exists. A result is acted on only while a_8 returns
 * true. A non-null order goes to PayDialogInfo.a with the stored RequestMsg, while the other
 * outcomes call a(dialogInfo, true).
 */
package unnamed;

import com.switfpass.pay.bean.OrderBena;
import com.switfpass.pay.bean.RequestMsg;
import com.switfpass.pay.handle.PayHandlerManager;
import com.switfpass.pay.thread.UINotifyListener;
import com.switfpass.pay.utils.DialogHelper;
import com.switfpass.pay.utils.PayDialogInfo;

public final class GeneralPayListener extends UINotifyListener {

	private final RequestMsg requestMsg;
	/**
	 * Package-private so that GeneralPayErrorRunnable can read it when it builds the error dialog.
	 */
	PayDialogInfo dialogInfo;

	public GeneralPayListener(PayDialogInfo info, RequestMsg requestMsg) {
		this.dialogInfo = info;
		this.requestMsg = requestMsg;
	}

	@Override
	public final void onError(Object paramObject) {
		PayDialogInfo.a_5(this.dialogInfo).dismiss();
		if (PayDialogInfo.a_3(this.dialogInfo) != null)
			PayDialogInfo.a_3(this.dialogInfo).dismiss();
		// When a_8 is false, the error goes no further than closing the dialogs, so super.onError,
		// notifyMessage and the error dialog are all skipped.
		if (!PayDialogInfo.a_8(this.dialogInfo))
			return;
		PayDialogInfo.a(this.dialogInfo, true);
		super.onError(paramObject);
		if (paramObject != null) {
			PayHandlerManager.notifyMessage(0, 0, Integer.valueOf(1));
			// The error dialog is built on the UI thread through runOnUiThread, because this
			// callback may arrive on another thread.
			PayDialogInfo.a(this.dialogInfo).runOnUiThread(new GeneralPayErrorRunnable(this, paramObject));
		}
	}

	@Override
	public final void onPostExecute()
    {
        super.onPostExecute();
    }
    
    @Override
    public final void onPreExecute()
    {
        super.onPreExecute();
        DialogHelper.resize(PayDialogInfo.a(this.dialogInfo), PayDialogInfo.a_5(this.dialogInfo));
        PayDialogInfo.a_5(this.dialogInfo).show();
    }
    
    @Override
    public final void onSucceed(Object object)
    {
        OrderBena orderBena = (OrderBena)object;
        PayDialogInfo.a_5(this.dialogInfo).dismiss();
        if (PayDialogInfo.a_3(this.dialogInfo) != null)
        {
            PayDialogInfo.a_3(this.dialogInfo).dismiss();
        }
        // A null order and a false a_8 both end in a(dialogInfo, true), the same call that onError
        // makes.
        if ((orderBena != null) && (PayDialogInfo.a_8(this.dialogInfo)))
        {
            PayDialogInfo.a(this.dialogInfo, orderBena, this.requestMsg);
        }
        else
        {
            PayDialogInfo.a(this.dialogInfo, true);
        }
    }
}
