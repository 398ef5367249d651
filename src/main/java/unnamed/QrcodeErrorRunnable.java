/*
 * Shows a dialog on the UI thread with the prompt title from Resourcemap, the error text as its
 * message and an "确定" (OK) button. QrcodePayListener.onError is the only code shown that creates
 * it.
 */
package unnamed;

import com.switfpass.pay.lib.Resourcemap;
import com.switfpass.pay.utils.DialogHelper;
import com.switfpass.pay.utils.DialogInfoSdk;
import com.switfpass.pay.utils.PayDialogInfo;

final class QrcodeErrorRunnable implements Runnable
{
    
    private QrcodePayListener listener;
    
    /**
     * QrcodePayListener posts this runnable only for a non-null error, so the toString call in run
     * has a value to use.
     */
    private final Object error;
    
    QrcodeErrorRunnable(QrcodePayListener listener, Object object)
    {
        this.listener = listener;
        this.error = object;
    }
    
    @Override
    public final void run()
    {
        DialogInfoSdk dialogInfoSdk =
            new DialogInfoSdk(PayDialogInfo.a(this.listener.dialogInfo), PayDialogInfo.a(this.listener.dialogInfo).getResources().getString(Resourcemap
                .getById_title_prompt()), "" + this.error.toString(), "确定", 0, null);
        DialogHelper.resize(PayDialogInfo.a(this.listener.dialogInfo), dialogInfoSdk);
        dialogInfoSdk.show();
    }
}
