/*
 * Handles the result of an order query from the QR-code activity, and a null result does nothing.
 * Status "201" is acted on only while the activity's canShowResult flag is set: it opens the
 * result page with details copied from the activity's order info and then finishes the QR screen.
 * Status "8" switches the state text, icon and code background to other resources.
 */
package unnamed;

import com.switfpass.pay.activity.PayResultActivity;
import com.switfpass.pay.activity.QrcodeActivity;
import com.switfpass.pay.bean.OrderBena;
import com.switfpass.pay.lib.Resourcemap;
import com.switfpass.pay.thread.UINotifyListener;

import java.util.Date;

public final class QrcodeOrderListener extends UINotifyListener
{
    private QrcodeActivity activity;
    
    public QrcodeOrderListener(QrcodeActivity activity)
    {
        this.activity =  activity;
    }

    @Override
    public final void onError(Object obj)
    {
        super.onError(obj);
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
    }

    @Override
    public final void onSucceed(Object obj)
    {
        OrderBena orderbena = (OrderBena)obj;
        super.onSucceed(orderbena);
        if(orderbena != null)
        {
            if(orderbena.getStatus().equals("201") && activity.canShowResult)
            {
                // Cleared before the result activity starts, so that a later "201" answer from
                // another timer poll cannot open the result page a second time.
                activity.canShowResult = false;
                orderbena.setService(QrcodeActivity.getOrderInfo(activity).getService());
                orderbena.setTradeName(QrcodeActivity.getOrderInfo(activity).getTradeName());
                orderbena.setCashierName(QrcodeActivity.getOrderInfo(activity).getCashierName());
                // The trade time is the device's current clock as a decimal string of epoch
                // milliseconds, not a value taken from the server response.
                orderbena.setTradeTime(String.valueOf((new Date()).getTime()));
                orderbena.setPay_logo(QrcodeActivity.getOrderInfo(activity).getPay_logo());
                orderbena.setBankType(QrcodeActivity.getOrderInfo(activity).getBankType());
                PayResultActivity.startActivity(orderbena, activity);
                activity.finish();
            } else
            if(orderbena.getStatus().equals("8"))
            {
                QrcodeActivity.getStateTextView(activity).setText(Resourcemap.getString_pay_zfb_scan_state_info());
                QrcodeActivity.getStateImageView(activity).setImageResource(Resourcemap.getDrawable_n_right_select());
                QrcodeActivity.getCodeBackgroundView(activity).setBackgroundResource(Resourcemap.getDrawable_n_code_green_bg());
            }
        }
    }
}
