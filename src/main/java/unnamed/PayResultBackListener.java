/*
 * On click, reports the result page's outcome through PayHandlerManager and then finishes the
 * activity. A marked order sends message 6/7 with a fixed text, and any other case sends 0/0 with
 * no payload.
 */
package unnamed;

import android.view.View;

import com.switfpass.pay.activity.PayResultActivity;
import com.switfpass.pay.handle.PayHandlerManager;

public final class PayResultBackListener implements View.OnClickListener
{
    private PayResultActivity activity;

    public PayResultBackListener(PayResultActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        // A null order takes the same 0/0 path as an unmarked one, and getResultOrder is called
        // again for the isMark check.
        if(PayResultActivity.getResultOrder(activity) != null)
        {
            if(PayResultActivity.getResultOrder(activity).isMark())
                PayHandlerManager.notifyMessage(6, 7, "\u652F\u4ED8\u72B6\u6001\uFF1A\u8BE5\u7B14\u8BA2\u5355\u5DF2\u652F\u4ED8");
            else
                PayHandlerManager.notifyMessage(0, 0);
        } else
        {
            PayHandlerManager.notifyMessage(0, 0);
        }
        activity.finish();
    }
}
