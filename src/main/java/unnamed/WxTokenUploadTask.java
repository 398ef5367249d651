/*
 * Runnable that uploads WeChat tokens from a map with the target 'wxsession' and logs the server
 * response at error level; nothing is sent while the handler has no context.
 */
package unnamed;

import com.umeng.socialize.handler.UMWXHandler;
import com.umeng.socialize.net.PlatformTokenUploadReq;
import com.umeng.socialize.net.RestAPI;
import com.umeng.socialize.utils.Log;

import java.util.Map;

public class WxTokenUploadTask implements Runnable {

    final UMWXHandler handler;
    final Map map;

    public WxTokenUploadTask(UMWXHandler handler, Map map) {
        this.handler = handler;
        this.map = map;
    }

    @Override
    public void run() {
        if (this.handler.getContext() != null) {
            PlatformTokenUploadReq req = new PlatformTokenUploadReq(this.handler.getContext());
            req.addStringParams("to", "wxsession");
            // usid comes from the unionid key; each value is cast to String, so a non-String value
            // throws ClassCastException and a missing key sends null.
            req.addStringParams("usid", (String) this.map.get("unionid"));
            req.addStringParams("access_token", (String) this.map.get("access_token"));
            req.addStringParams("refresh_token", (String) this.map.get("refresh_token"));
            req.addStringParams("expires_in", (String) this.map.get("expires_in"));
            Log.e("upload token resp = " + RestAPI.uploadPlatformToken(req));
        }
    }
}
