/*
 * Shows a PayToast on the given activity, resolving the string resource id each time it runs
 * rather than when the runnable is built.
 */
package unnamed;

import com.switfpass.pay.activity.BasePayActivity;
import com.switfpass.pay.utils.PayToast;

public final class ToastResIdRunnable implements Runnable
{
    private BasePayActivity activity;
    private final int messageResId;

    public ToastResIdRunnable(BasePayActivity base, int i1)
    {
        this.activity = base;
        messageResId = i1;
    }

    @Override
    public final void run()
    {
        (new PayToast()).showToast(activity, activity.getString(messageResId));
    }
}
