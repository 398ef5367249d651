/*
 * Runnable that uploads the QQ tokens held in a Bundle through RestAPI.uploadPlatformToken and
 * logs the server response. It does nothing unless the handler has both a context and a config and
 * the Bundle is non-null.
 */
package unnamed;

import android.os.Bundle;

import com.umeng.socialize.handler.UMQQSsoHandler;
import com.umeng.socialize.net.PlatformTokenUploadReq;
import com.umeng.socialize.net.RestAPI;
import com.umeng.socialize.utils.Log;

public class QqTokenUploadTask implements Runnable {

    final UMQQSsoHandler handler;
    final Bundle bundle;

    public QqTokenUploadTask(UMQQSsoHandler handler, Bundle bundle) {
        this.handler = handler;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        if (this.handler.getContext() != null && this.bundle != null && this.handler.config != null) {
            PlatformTokenUploadReq req = new PlatformTokenUploadReq(this.handler.getContext());
            // The target is fixed as 'qq' and the Bundle's uid is sent as usid; getString yields
            // null for a missing key or a non-String value, and that null is sent as is.
            req.addStringParams("to", "qq");
            req.addStringParams("usid", this.bundle.getString("uid"));
            req.addStringParams("access_token", this.bundle.getString("access_token"));
            req.addStringParams("refresh_token", this.bundle.getString("refresh_token"));
            req.addStringParams("expires_in", this.bundle.getString("expires_in"));
            // The response is logged at error level even when the upload succeeds.
            Log.e("upload token resp = " + RestAPI.uploadPlatformToken(req));
        }
    }
}
