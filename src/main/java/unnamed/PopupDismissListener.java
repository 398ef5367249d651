/*
 * View click listener that dismisses the PopupWindow given at construction on every click.
 */
package unnamed;

import android.view.View;
import android.widget.PopupWindow;

public final class PopupDismissListener
  implements View.OnClickListener
{
  public PopupDismissListener(PopupWindow window)
  {
    this.window = window;
  }
  
  public final void onClick(View view)
  {
    this.window.dismiss();
  }
  
  private final PopupWindow window;
}
