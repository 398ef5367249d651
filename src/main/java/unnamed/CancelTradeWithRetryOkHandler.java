/*
 * Handles a progress dialog's OK button the same way as CancelTradeOkHandler, with the same fixed
 * prompt, but passes the activity's retryTradeDialog, read when the button is pressed rather than
 * at construction.
 */
package unnamed;

import com.switfpass.pay.activity.PaySDKCaptureActivity;
import com.switfpass.pay.utils.ProgressInfoDialog$HandleBtn;

public final class CancelTradeWithRetryOkHandler implements ProgressInfoDialog$HandleBtn
{
    private PaySDKCaptureActivity activity;

    public CancelTradeWithRetryOkHandler(PaySDKCaptureActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void handleOkBtn()
    {
        PaySDKCaptureActivity.showCancelTradeDialog(activity, "\u4ea4\u6613\u8fdb\u884c\u4e2d\uff0c\u786e\u8ba4\u662f\u5426\u4e2d\u65ad\u4ea4\u6613\uff1f", activity.retryTradeDialog);
    }
}
