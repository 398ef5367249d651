/*
 * On click, reports through PayHandlerManager and finishes the result activity. A marked order
 * sends 6/7 with a fixed text, and otherwise it sends 0/0 with payload Integer 0.
 */
package unnamed;

import android.view.View;

import com.switfpass.pay.activity.PayResultActivity;
import com.switfpass.pay.handle.PayHandlerManager;

public final class PayResultConfirmListener implements View.OnClickListener
{
    private PayResultActivity activity;

    public PayResultConfirmListener(PayResultActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        // Differs from PayResultBackListener only in adding the Integer 0 payload on the
        // unmarked-order and null-order paths.
        if(PayResultActivity.getResultOrder(activity) != null)
        {
            if(PayResultActivity.getResultOrder(activity).isMark())
                PayHandlerManager.notifyMessage(6, 7, "\u652F\u4ED8\u72B6\u6001\uFF1A\u8BE5\u7B14\u8BA2\u5355\u5DF2\u652F\u4ED8");
            else
                PayHandlerManager.notifyMessage(0, 0, Integer.valueOf(0));
        } else
        {
            PayHandlerManager.notifyMessage(0, 0, Integer.valueOf(0));
        }
        activity.finish();
    }
}
