/*
 * Click handler for a DialogInfoSdk button whose fixed id, given at construction, picks what a
 * click does. Most ids close the dialog with dismiss and then cancel, and several also call
 * handleOkBtn on the a_4 object: with null for ids 10, 3 and 12, or with the text of the a_3 view
 * for id 9. Unknown ids do nothing.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import com.switfpass.pay.utils.DialogInfoSdk;

public final class DialogButtonClickListener
  implements View.OnClickListener
{
  public DialogButtonClickListener(DialogInfoSdk sdk, int buttonId)
  {
    this.sdk = sdk;
    this.buttonId = buttonId;
  }
  
  public final void onClick(View view)
  {
    switch (this.buttonId)
    {
    case 10:
      DialogInfoSdk.a_4(this.sdk).handleOkBtn(null);
      // falls through: the dialog is then closed as for button 0
    case 0:
      this.sdk.dismiss();
      this.sdk.cancel();
      break;
    case 1:
      this.sdk.dismiss();
      // Duration 0 is Toast.LENGTH_SHORT; id 1 only dismisses and does not cancel the dialog.
      Toast.makeText(this.sdk.getContext(), "提交成功!", 0).show();
      break;
    case 3:
      this.sdk.dismiss();
      this.sdk.cancel();
      DialogInfoSdk.a_4(this.sdk).handleOkBtn(null);
      break;
    // Id 6 neither dismisses nor cancels the dialog; it only finishes the Activity returned by
    // DialogInfoSdk.a.
    case 6:
      ((Activity)DialogInfoSdk.a(this.sdk)).finish();
      break;
    case 9:
      this.sdk.dismiss();
      this.sdk.cancel();
      // The a_3 text is read after the dialog is closed and is handed over as a String.
      DialogInfoSdk.a_4(this.sdk).handleOkBtn(DialogInfoSdk.a_3(this.sdk).getText().toString());
      break;
    case 12:
      this.sdk.dismiss();
      this.sdk.cancel();
      DialogInfoSdk.a_4(this.sdk).handleOkBtn(null);
      // The a_4 object is cancelled only after handleOkBtn returns.
      DialogInfoSdk.a_4(this.sdk).cancel();
      break;
    default:
      break;
    }
  }
  
  private final int buttonId;
  private DialogInfoSdk sdk;
}
