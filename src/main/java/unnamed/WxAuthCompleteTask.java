/*
 * Runnable that delivers a WeChat user-info map to the listener as a completion with action code
 * 2; the map is passed through as given, and the listener is called without a null check.
 */
package unnamed;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.handler.UMWXHandler;

import java.util.Map;

public class WxAuthCompleteTask implements Runnable {

    final UMWXHandler handler;
    final UMAuthListener listener;
    final Map userInfo;

    public WxAuthCompleteTask(UMWXHandler handler, UMAuthListener listener, Map map) {
        this.handler = handler;
        this.listener = listener;
        this.userInfo = map;
    }

    @Override
    public void run() {
        this.listener.onComplete(SHARE_MEDIA.WEIXIN, 2, this.userInfo);
    }
}
