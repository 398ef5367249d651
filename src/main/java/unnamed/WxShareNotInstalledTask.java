/*
 * Runnable that reports the NotInstall error to a share listener. The platform comes from
 * UMWXHandler.a_3 on the handler, and UMShareListener.onError takes no action code, unlike the
 * auth variant.
 */
package unnamed;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.UmengErrorCode;
import com.umeng.socialize.handler.UMWXHandler;

public class WxShareNotInstalledTask implements Runnable {

    final UMWXHandler handler;
    final UMShareListener listener;

    public WxShareNotInstalledTask(UMWXHandler handler, UMShareListener listener) {
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.onError(UMWXHandler.a_3(this.handler),
                new Throwable(UmengErrorCode.NotInstall.getMessage()));
    }
}
