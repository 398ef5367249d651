/*
 * Runs on the UI thread and opens an AuthDialog for the "action_login" action, taking the URL and
 * listener from its LoginDialogLauncher.
 */
package unnamed;

import com.tencent.connect.auth.AuthAgent;
import com.tencent.connect.auth.AuthDialog;

class LoginDialogRunnable implements Runnable
{
    
    /**
     * Every dialog argument is read from this launcher's fields when run executes.
     */
    final LoginDialogLauncher launcher;
    
    LoginDialogRunnable(final LoginDialogLauncher runnable)
    {
        this.launcher = runnable;
    }
    
    @Override
    public void run()
    {
        new AuthDialog(AuthAgent.a(this.launcher.authAgent), "action_login", this.launcher.url, this.launcher.listener,
            AuthAgent.e(this.launcher.authAgent)).show();
    }
}
