/*
 * Ignores which button was pressed. It calls payReverse with the capture activity's stored reverse
 * order number, then dismisses the activity's reverseDialog if it is not null. The activity is
 * reached through the ReverseTradeDialogHolder owner.
 */
package unnamed;

import android.content.DialogInterface;

import com.switfpass.pay.activity.PaySDKCaptureActivity;

final class ReverseOrderDialogListener implements android.content.DialogInterface.OnClickListener
{
    private ReverseTradeDialogHolder owner;
    
    ReverseOrderDialogListener(ReverseTradeDialogHolder qrcodetradedialoglistener)
    {
        this.owner = qrcodetradedialoglistener;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        owner.activity.payReverse(PaySDKCaptureActivity.getReverseOrderNo(owner.activity));
        if(owner.activity.reverseDialog != null)
            owner.activity.reverseDialog.dismiss();
    }
}
