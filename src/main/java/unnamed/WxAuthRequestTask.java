/*
 * Runnable that requests a WeChat auth response from the URL held in the StringBuilder and turns
 * the reply into both a map and a Bundle. The Bundle is stored on the object returned by
 * UMWXHandler.a_4. A WxAuthResultTask carrying the map is then posted to the main thread.
 */
package unnamed;

import android.os.Bundle;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.common.QueuedWork;
import com.umeng.socialize.handler.UMWXHandler;
import com.umeng.socialize.utils.SocializeUtils;
import com.umeng.socialize.weixin.net.WXAuthUtils;

import java.util.Map;

public class WxAuthRequestTask implements Runnable {

    final UMWXHandler handler;
    final StringBuilder builder;
    final UMAuthListener listener;

    public WxAuthRequestTask(UMWXHandler handler, StringBuilder builder, UMAuthListener listener) {
        this.handler = handler;
        this.builder = builder;
        this.listener = listener;
    }

    @Override
    public void run() {
        String resp = WXAuthUtils.request(this.builder.toString());
        try {
            Map result = SocializeUtils.jsonToMap(resp);
            // For example, a reply of '{}' parses to an empty map, so the map from getmap() is
            // sent instead; the Bundle below is still built from the raw reply.
            if (result == null || result.size() == 0) {
                result = UMWXHandler.a_4(this.handler).getmap();
            }

            Bundle bundle = UMWXHandler.a(this.handler, resp);
            UMWXHandler.a_4(this.handler).setBundle(bundle);
            // Any exception above is reported to the listener as an error on the main thread.
            QueuedWork.runInMain(new WxAuthResultTask(this, result));
        } catch (final Exception e) {
            QueuedWork.runInMain(new Runnable() {
                @Override
                public void run() {
                    // Exceptions are reported with UMAuthListener.ACTION_AUTHORIZE, while
                    // WxAuthResultTask reports its outcomes with action code 0.
                    listener.onError(SHARE_MEDIA.WEIXIN, UMAuthListener.ACTION_AUTHORIZE, e);
                }
            });
        }

    }
}
