/*
 * On click, builds a help popup for the current order's service, sized to the anchor view's width,
 * and stores it on the activity. It then shows the popup dropping down below that same anchor
 * view.
 */
package unnamed;

import android.view.View;

import com.switfpass.pay.activity.QrcodeActivity;

public final class QrcodeHelpClickListener implements View.OnClickListener
{
    private QrcodeActivity activity;
    
    public QrcodeHelpClickListener(QrcodeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        QrcodeActivity.setHelpPopup(activity, QrcodeActivity.getHelpDialogHelper(activity).getPayHelpDialog(QrcodeActivity.getOrderInfo(activity).getService(), QrcodeActivity.getHelpAnchorView(activity).getWidth()));
        QrcodeActivity.getHelpPopup(activity).showAsDropDown(QrcodeActivity.getHelpAnchorView(activity));
    }
}
