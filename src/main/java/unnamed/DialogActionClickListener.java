/*
 * Click handler tied to a DialogInfoSdk and a fixed action id: every click first dismisses the
 * dialog, and the id then picks a follow-up step.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.switfpass.pay.utils.DialogInfoSdk;

public final class DialogActionClickListener
  implements View.OnClickListener
{
  public DialogActionClickListener(DialogInfoSdk sdk, int actionId)
  {
    this.sdk = sdk;
    this.actionId = actionId;
  }
  
  public final void onClick(View view)
  {
    this.sdk.dismiss();
    // Id 6 finishes the Activity returned by DialogInfoSdk.a, id 10 calls cancel on the a_4
    // object, and id 12 also cancels the dialog before doing so; any other id only dismisses.
    switch (this.actionId)
    {
    case 6:
      ((Activity)DialogInfoSdk.a(this.sdk)).finish();
      break;
    case 10:
      DialogInfoSdk.a_4(this.sdk).cancel();
      break;
    case 12:
      this.sdk.dismiss();
      this.sdk.cancel();
      DialogInfoSdk.a_4(this.sdk).cancel();
      break;
    default:
      break;
    }
  }
  
  private final int actionId;
  private DialogInfoSdk sdk;
}
