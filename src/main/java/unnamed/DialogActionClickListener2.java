/*
 * Click handler that closes its dialog first and then calls a on the listener with the stored
 * data, so the callback runs after the dialog is gone.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.umeng.qq.tencent.j;

class DialogActionClickListener2 extends DialogClickListener {
    final j listener;
    final Object data;
    final DialogHelper owner2;

    DialogActionClickListener2(DialogHelper owner, Dialog dialog, j listener, Object obj) {
        super(owner, dialog);
        this.owner2 = owner;
        this.listener = listener;
        this.data = obj;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        // A null listener is allowed; the click then only closes the dialog.
        if (this.listener != null) {
            this.listener.a(this.data);
        }
    }
}
