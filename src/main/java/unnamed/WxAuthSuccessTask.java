/*
 * Runnable that reports a WeChat completion with action code 1 and a null data map; the listener
 * is called directly, so it must be set.
 */
package unnamed;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.handler.UMWXHandler;

public class WxAuthSuccessTask implements Runnable {

    final UMWXHandler handler;
    final UMAuthListener listener;

    public WxAuthSuccessTask(UMWXHandler handler, UMAuthListener listener) {
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public void run() {
        this.listener.onComplete(SHARE_MEDIA.WEIXIN, 1, null);
    }
}
