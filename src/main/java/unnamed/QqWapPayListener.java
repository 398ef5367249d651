/*
 * Runs the dialogs around a pay request whose success opens QQWapPayWebView instead of passing the
 * order back to PayDialogInfo. onPreExecute shows the dialog from a_5, and both result callbacks
 * dismiss it along with the dialog from a_3 when that one exists. A result is acted on only while
 * a_8 is true. Errors call a(dialogInfo, true) and post a QqWapErrorRunnable, with no
 * notifyMessage call.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.Toast;

import com.switfpass.pay.activity.QQWapPayWebView;
import com.switfpass.pay.bean.OrderBena;
import com.switfpass.pay.bean.RequestMsg;
import com.switfpass.pay.thread.UINotifyListener;
import com.switfpass.pay.utils.DialogHelper;
import com.switfpass.pay.utils.PayDialogInfo;

public final class QqWapPayListener extends UINotifyListener
{
    
    /**
     * Changed in onSucceed, where the order's out-trade number can replace its own before it is
     * read back for the web view.
     */
    private final RequestMsg requestMsg;
    
    PayDialogInfo dialogInfo;
    
    public QqWapPayListener(PayDialogInfo info, RequestMsg requestMsg)
    {
        this.dialogInfo = info;
        this.requestMsg = requestMsg;
    }
    
    @Override
    public final void onError(Object object)
    {
        PayDialogInfo.a_5(this.dialogInfo).dismiss();
        if (PayDialogInfo.a_3(this.dialogInfo) != null)
        {
            PayDialogInfo.a_3(this.dialogInfo).dismiss();
        }
        // When a_8 is false, the error ends once the dialogs are closed.
        if (!PayDialogInfo.a_8(this.dialogInfo))
        {
            return;
        }
        PayDialogInfo.a(this.dialogInfo, true);
        super.onError(object);
        if (object != null)
        {
            PayDialogInfo.a(this.dialogInfo).runOnUiThread(new QqWapErrorRunnable(this, object));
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
        if ((orderBena != null) && (PayDialogInfo.a_8(this.dialogInfo)))
        {
            // If isQQClientAvailable is false, a short Toast (0 is Toast.LENGTH_SHORT) asks the
            // user to install mobile QQ first. In that case neither the web view nor a(dialogInfo,
            // true) is reached.
            if (PayDialogInfo.isQQClientAvailable(PayDialogInfo.a(this.dialogInfo)))
            {
                // TextUtils.isEmpty covers both null and "". Example: if the order gives "" the
                // request keeps its value, and if it gives "N1" the request's value becomes "N1".
                if (!TextUtils.isEmpty(orderBena.getOutTradeNo()))
                {
                    this.requestMsg.setOutTradeNo(orderBena.getOutTradeNo());
                }
                QQWapPayWebView.startActivity(PayDialogInfo.a(this.dialogInfo), orderBena.getUuId(), this.requestMsg.getTokenId(), this.requestMsg.getOutTradeNo());
            }
            else
            {
                Toast.makeText(PayDialogInfo.a(this.dialogInfo), "手机QQ没有安装，请先安装手机QQ", 0).show();
            }
        }
        else
        {
            // A null order and a false a_8 both end here, the same call that onError makes.
            PayDialogInfo.a(this.dialogInfo, true);
        }
    }
}
