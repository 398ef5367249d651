/*
 * Extracts the native library libwbsafeedit via SystemUtils, then posts a LoginDialogRunnable
 * through runOnUiThread on the object from AuthAgent.a. The extraction therefore finishes before
 * the login dialog is created.
 */
package unnamed;

import com.tencent.connect.auth.AuthAgent;
import com.tencent.open.utils.SystemUtils;
import com.tencent.tauth.IUiListener;

public class LoginDialogLauncher implements Runnable
{
    
    final String url;
    
    final IUiListener listener;
    
    final AuthAgent authAgent;
    
    public LoginDialogLauncher(final AuthAgent agent, final String s, final IUiListener iUiListener)
    {
        this.authAgent = agent;
        this.url = s;
        this.listener = iUiListener;
    }
    
    @Override
    public void run()
    {
        SystemUtils.extractSecureLib("libwbsafeedit", "libwbsafeedit.so", 2);
        AuthAgent.a(this.authAgent).runOnUiThread(new LoginDialogRunnable(this));
    }
}
