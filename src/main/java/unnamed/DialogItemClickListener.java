/*
 * Launches the target of a tapped list entry: the click index selects a DialogHelper.DialogItem
 * from the list given at construction, and that item's link intent is started.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.switfpass.pay.utils.DialogHelper;

import java.util.List;

public final class DialogItemClickListener
  implements DialogInterface.OnClickListener
{
  public DialogItemClickListener(List<DialogHelper.DialogItem> items, Context context)
  {
    this.items = items;
    this.context = context;
  }
  
  public final void onClick(DialogInterface dialog, int which)
  {
    // A non-zero request code starts the link from the item's own activity for a result under that
    // code, while zero starts it from the stored Context with no result. An index outside the list
    // makes get throw.
    if (((DialogHelper.DialogItem)this.items.get(which)).getRequestCode() != 0) {
      ((DialogHelper.DialogItem)this.items.get(which)).activity.startActivityForResult(((DialogHelper.DialogItem)this.items.get(which)).link, ((DialogHelper.DialogItem)this.items.get(which)).getRequestCode());
    } else {
      this.context.startActivity(((DialogHelper.DialogItem)this.items.get(which)).link);
    }
  }
  
  private final Context context;
  private final List<DialogHelper.DialogItem> items;
}
