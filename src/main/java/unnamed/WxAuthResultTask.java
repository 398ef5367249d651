package unnamed;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.UmengErrorCode;
import com.umeng.socialize.handler.UMWXHandler;

import java.util.Map;

/**
 * Main-thread Runnable that first passes the parsed map to UMWXHandler.a and then reports to the
 * listener. If an errcode key is present, it sends an error whose message is the AuthorizeFailed
 * message plus errmsg. Otherwise it delivers the map as a WEIXIN completion with action code 0.
 */
class WxAuthResultTask implements Runnable {

    final WxAuthRequestTask task;
    final Map map;

    WxAuthResultTask(WxAuthRequestTask task, Map map) {
        this.task = task;
        this.map = map;
    }

    @Override
    public void run() {
        UMWXHandler.a(this.task.handler, this.map);
        // Only the presence of errcode is checked, not its value; a null map throws
        // NullPointerException here.
        if (this.map.get("errcode") != null) {
            this.task.listener.onError(SHARE_MEDIA.WEIXIN, 0, new Throwable(UmengErrorCode.AuthorizeFailed.getMessage()
                    + (String) this.map.get("errmsg")));
        } else {
            this.task.listener.onComplete(SHARE_MEDIA.WEIXIN, 0, this.map);
        }
    }
}
