/*
 * Reports an unpaid order. If the message is non-null, its string form goes to the callback
 * activity's showToastInfo. It then sends PayHandlerManager message 6/8 with a fixed text and
 * finishes that activity.
 */
package unnamed;

import com.switfpass.pay.handle.PayHandlerManager;

final class UnpaidOrderRunnable implements Runnable
{
    private CaptureTradeCallback owner;
    private final Object message;

    UnpaidOrderRunnable(CaptureTradeCallback callback, Object obj)
    {
        this.owner = callback;
        this.message = obj;
    }

    @Override
    public final void run()
    {
        if(message != null)
            owner.activity.showToastInfo(message.toString());
        PayHandlerManager.notifyMessage(6, 8, "\u652F\u4ED8\u72B6\u6001\uFF1A\u8BE5\u7B14\u8BA2\u5355\u672A\u652F\u4ED8");
        owner.activity.finish();
    }
}
