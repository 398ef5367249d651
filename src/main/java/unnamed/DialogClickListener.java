/*
 * Base for the dialog click listeners, holding the dialog that the subclasses here dismiss on
 * click.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

abstract class DialogClickListener implements View.OnClickListener {
    Dialog dialog;
    final DialogHelper owner;

    DialogClickListener(DialogHelper owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }
}
