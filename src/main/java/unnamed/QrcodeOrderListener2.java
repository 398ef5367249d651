/*
 * Callbacks for a background QR order request, driving the dialogs held by a PayDialogInfo.
 * onPreExecute resizes and shows the a_5 object, while onSucceed and onError each dismiss it and
 * the optional a_3 object, then act only when PayDialogInfo.a_8 returns true. A non-null order
 * then opens QrcodeActivity, and an error is shown in a prompt dialog that QrcodeErrorDialogTask
 * builds on the UI thread.
 */
package unnamed;

import com.switfpass.pay.activity.QrcodeActivity;
import com.switfpass.pay.bean.OrderBena;
import com.switfpass.pay.handle.PayHandlerManager;
import com.switfpass.pay.thread.UINotifyListener;
import com.switfpass.pay.utils.DialogHelper;
import com.switfpass.pay.utils.PayDialogInfo;

public final class QrcodeOrderListener2
  extends UINotifyListener
{
  public QrcodeOrderListener2(PayDialogInfo info)
  {
    this.info = info;
  }
  
  public final void onError(Object error)
  {
    PayDialogInfo.a_5(this.info).dismiss();
    if (PayDialogInfo.a_3(this.info) != null) {
      PayDialogInfo.a_3(this.info).dismiss();
    }
    // When a_8 is false the error is dropped once the dialogs are closed: the base onError is not
    // called and nothing is shown.
    if (PayDialogInfo.a_8(this.info))
    {
      // Runs before the base handler; onSucceed makes the same call whenever it does not open
      // QrcodeActivity.
      PayDialogInfo.a(this.info, true);
      super.onError(error);
      if (error != null)
      {
        // Only a non-null error sends this handler message (0, 0, 1) and the prompt dialog.
        PayHandlerManager.notifyMessage(0, 0, Integer.valueOf(1));
        // runOnUiThread runs the dialog task on the Activity's UI thread, at once if the caller is
        // already there.
        PayDialogInfo.a(this.info).runOnUiThread(new QrcodeErrorDialogTask(this, error));
      }
    }
  }
  
  public final void onPostExecute()
  {
    super.onPostExecute();
  }
  
  public final void onPreExecute()
  {
    super.onPreExecute();
    DialogHelper.resize(PayDialogInfo.a(this.info), PayDialogInfo.a_5(this.info));
    PayDialogInfo.a_5(this.info).show();
  }
  
  public final void onSucceed(Object result)
  {
    OrderBena order = (OrderBena)result;
    PayDialogInfo.a_5(this.info).dismiss();
    if (PayDialogInfo.a_3(this.info) != null) {
      PayDialogInfo.a_3(this.info).dismiss();
    }
    // A null result or a false a_8 skips QrcodeActivity and calls PayDialogInfo.a(info, true)
    // instead.
    if ((order != null) && (PayDialogInfo.a_8(this.info))) {
      QrcodeActivity.startActivity(order, PayDialogInfo.a(this.info));
    } else {
      PayDialogInfo.a(this.info, true);
    }
  }
  
  /**
   * Package-visible so QrcodeErrorDialogTask can reach the Activity through it.
   */
  PayDialogInfo info;
}
