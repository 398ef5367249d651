/*
 * Click handler with the same steps as the action listener: dismiss the dialog if it is showing,
 * then call a on the listener with the stored data.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.umeng.qq.tencent.j;

class DialogCloseClickListener extends DialogClickListener {
    final j listener;
    final Object data;
    final DialogHelper owner3;

    DialogCloseClickListener(DialogHelper owner, Dialog dialog, j listener, Object obj) {
        super(owner, dialog);
        this.owner3 = owner;
        this.listener = listener;
        this.data = obj;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        // A null listener means the click only closes the dialog.
        if (this.listener != null) {
            this.listener.a(this.data);
        }
    }
}
