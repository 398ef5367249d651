package unnamed;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.UmengErrorCode;
import com.umeng.socialize.handler.UMWXHandler;

/**
 * Reports an auth failure with action code 0 whose message is only the not-installed text.
 */
public class WxNotInstalledErrorTask implements Runnable {

    final UMWXHandler handler;
    final UMAuthListener listener;

    public WxNotInstalledErrorTask(UMWXHandler handler, UMAuthListener listener) {
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.onError(UMWXHandler.a_3(this.handler), 0,
                new Throwable(UmengErrorCode.NotInstall.getMessage()));
    }
}
