/*
 * View click listener that forwards every click to the ProgressInfoDialog.HandleBtn given at
 * construction by calling its handleOkBtn.
 */
package unnamed;

import android.view.View;

import com.switfpass.pay.utils.ProgressInfoDialog;

public final class OkButtonClickListener
  implements View.OnClickListener
{
  public OkButtonClickListener(ProgressInfoDialog.HandleBtn handler)
  {
    this.handler = handler;
  }
  
  public final void onClick(View view)
  {
    this.handler.handleOkBtn();
  }
  
  private final ProgressInfoDialog.HandleBtn handler;
}
