/*
 * Cancel handler that passes its stored data to the listener's a method; unlike the click
 * listeners it dismisses nothing, since cancelling a dialog already closes it.
 */
package unnamed;

import android.content.DialogInterface;

import com.umeng.qq.tencent.j;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final j listener;
    final Object data;
    final DialogHelper owner;

    DialogCancelListener(DialogHelper owner, j listener, Object obj) {
        this.owner = owner;
        this.listener = listener;
        this.data = obj;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public void onCancel(DialogInterface dialogInterface) {
        if (this.listener != null) {
            this.listener.a(this.data);
        }
    }
}
