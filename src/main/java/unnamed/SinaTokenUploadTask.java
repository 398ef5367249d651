/*
 * Runnable that uploads the Sina tokens held in a Bundle with the target 'sina', sending uid as
 * usid and copying access_token, refresh_token and expires_in. There is no null check, so a null
 * Bundle throws NullPointerException at the first getString. The server response is discarded.
 */
package unnamed;

import android.os.Bundle;

import com.umeng.socialize.handler.UmengSinaHandler;
import com.umeng.socialize.net.PlatformTokenUploadReq;
import com.umeng.socialize.net.RestAPI;

public class SinaTokenUploadTask implements Runnable {

    final UmengSinaHandler handler;
    final Bundle bundle;

    public SinaTokenUploadTask(UmengSinaHandler handler, Bundle bundle) {
        this.handler = handler;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        PlatformTokenUploadReq req = new PlatformTokenUploadReq(this.handler.getContext());
        req.addStringParams("to", "sina");
        req.addStringParams("usid", this.bundle.getString("uid"));
        req.addStringParams("access_token", this.bundle.getString("access_token"));
        req.addStringParams("refresh_token", this.bundle.getString("refresh_token"));
        req.addStringParams("expires_in", this.bundle.getString("expires_in"));
        RestAPI.uploadPlatformToken(req);
    }
}
