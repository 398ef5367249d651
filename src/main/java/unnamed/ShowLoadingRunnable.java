/*
 * Shows the plugin's shared loading ProgressDialog with the given message. The dialog is created
 * from the captured context only when the plugin has none, so later runs reuse and relabel the
 * same dialog.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

import com.switfpass.pay.activity.PayPlugin;

public final class ShowLoadingRunnable implements Runnable
{
    private PayPlugin plugin;
    private final Context context;
    private final String message;

    public ShowLoadingRunnable(PayPlugin payplugin, Context context1, String s)
    {
        this.plugin = payplugin;
        context = context1;
        message = s;
    }

    @Override
    public final void run()
    {
        if(plugin.loadingDialog == null)
            plugin.loadingDialog = new ProgressDialog(context);
        plugin.loadingDialog.setMessage(message);
        plugin.loadingDialog.show();
    }
}
