/*
 * Runs the dialogs around a pay request whose successful order is passed to PayDialogInfo.a.
 * onPreExecute resizes and shows the dialog from a_5, and both result callbacks dismiss it along
 * with the dialog from a_3 when that one exists. A result is acted on only while a_8 is true.
 * Errors call a(dialogInfo, true), send notifyMessage and post a WebPayErrorRunnable.
 */
package unnamed;

import com.switfpass.pay.bean.OrderBena;
import com.switfpass.pay.handle.PayHandlerManager;
import com.switfpass.pay.thread.UINotifyListener;
import com.switfpass.pay.utils.DialogHelper;
import com.switfpass.pay.utils.PayDialogInfo;

public final class WebPayListener extends UINotifyListener
{

    /**
     * Package-private so that WebPayErrorRunnable can reach it when it builds its dialog.
     */
    PayDialogInfo dialogInfo;

    public WebPayListener(PayDialogInfo info)
    {
        this.dialogInfo = info;
    }

    @Override
    public final void onError(Object object)
    {
        PayDialogInfo.a_5(this.dialogInfo).dismiss();
        if (PayDialogInfo.a_3(this.dialogInfo) != null)
        {
            PayDialogInfo.a_3(this.dialogInfo).dismiss();
        }
        // When a_8 is false, the error ends after the dialogs are dismissed.
        if (!PayDialogInfo.a_8(this.dialogInfo))
        {
            return;
        }
        PayDialogInfo.a(this.dialogInfo, true);
        super.onError(object);
        if (object != null)
        {
            PayHandlerManager.notifyMessage(0, 0, Integer.valueOf(1));
            PayDialogInfo.a(this.dialogInfo).runOnUiThread(new WebPayErrorRunnable(this, object));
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
        // A null order or a false a_8 falls through to a(dialogInfo, true), the same call that
        // onError makes.
        if ((orderBena != null) && (PayDialogInfo.a_8(this.dialogInfo)))
        {
            PayDialogInfo.a(this.dialogInfo, orderBena);
            return;
        }
        PayDialogInfo.a(this.dialogInfo, true);
    }
}
