/*
 * On click, sends PayHandlerManager message 0/0 with payload Integer 0 whatever the order state
 * is, then finishes the result activity.
 */
package unnamed;

import android.view.View;

import com.switfpass.pay.activity.PayResultActivity;
import com.switfpass.pay.handle.PayHandlerManager;

public final class PayResultCloseListener implements View.OnClickListener
{
    private PayResultActivity activity;

    public PayResultCloseListener(PayResultActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        PayHandlerManager.notifyMessage(0, 0, Integer.valueOf(0));
        activity.finish();
    }
}
