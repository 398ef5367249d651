/*
 * Calls Global.saveVersionCode when run, so the thread that runs it decides where the call takes
 * place.
 */
package unnamed;

import com.tencent.connect.auth.AuthAgent;
import com.tencent.open.utils.Global;

public class VersionSaveRunnable implements Runnable
{

    final AuthAgent agent;
    
    public VersionSaveRunnable(final AuthAgent authAgent)
    {
        this.agent = authAgent;
    }
    
    @Override
    public void run()
    {
        Global.saveVersionCode();
    }
}
