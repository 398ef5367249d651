/*
 * Shows a PayToast on the given activity with text captured at construction, making a new PayToast
 * on each run.
 */
package unnamed;

import com.switfpass.pay.activity.BasePayActivity;
import com.switfpass.pay.utils.PayToast;

public final class ToastTextRunnable implements Runnable
{
    private BasePayActivity activity;
    private final String message;

    public ToastTextRunnable(BasePayActivity base, String s)
    {
        this.activity = base;
        message = s;
    }

    @Override
    public final void run()
    {
        (new PayToast()).showToast(activity, message);
    }
}
