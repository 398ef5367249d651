/*
 * Callbacks for a background WAP payment request, holding the PayDialogInfo whose dialogs they
 * drive and the RequestMsg being paid. onPreExecute resizes and shows the a_5 object, while
 * onSucceed and onError dismiss it and the optional a_3 object, then go on only when
 * PayDialogInfo.a_8 returns true. On success the request takes the returned out-trade number, and
 * QQWapPayWebView opens if the static check PayDialogInfo.a passes; otherwise a toast is shown.
 * Errors go to a prompt dialog through WapErrorDialogTask.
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

public final class WapPayListener
  extends UINotifyListener
{
  public WapPayListener(PayDialogInfo info, RequestMsg request)
  {
    this.info = info;
    this.request = request;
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
      PayDialogInfo.a(this.info, true);
      super.onError(error);
      // Unlike the QR listener, no handler message is sent here; only a non-null error leads to
      // the dialog.
      if (error != null) {
        PayDialogInfo.a(this.info).runOnUiThread(new WapErrorDialogTask(this, error));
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
    if ((order != null) && (PayDialogInfo.a_8(this.info)))
    {
      // TextUtils.isEmpty is true for both null and empty strings, so in those cases the request
      // keeps its own out-trade number, and that number is what the web view receives.
      if (!TextUtils.isEmpty(order.getOutTradeNo())) {
        this.request.setOutTradeNo(order.getOutTradeNo());
      }
      // Calls PayDialogInfo.a with the Activity; when it returns false, the web view is skipped.
      if (PayDialogInfo.a(PayDialogInfo.a(this.info))) {
        QQWapPayWebView.startActivity(PayDialogInfo.a(this.info), order.getUuId(), this.request.getTokenId(), this.request.getOutTradeNo());
      } else {
        // Short toast (duration 0, Toast.LENGTH_SHORT) with a fixed Chinese install notice.
        Toast.makeText(PayDialogInfo.a(this.info), "手机没有安装微信，请先安装微信", 0).show();
      }
    }
    else
    {
      // A null order or a false a_8 only calls PayDialogInfo.a(info, true).
      PayDialogInfo.a(this.info, true);
    }
  }
  
  /**
   * Package-visible so WapErrorDialogTask can reach the Activity through it.
   */
  PayDialogInfo info;
  private final RequestMsg request;
}
