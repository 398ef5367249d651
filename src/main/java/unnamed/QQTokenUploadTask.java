/*
 * Uploads the QQ tokens held in a Bundle with RestAPI.uploadPlatformToken and logs the response
 * string.
 */
package unnamed;

import android.os.Bundle;

import com.umeng.qq.handler.UmengQQHandler;
import com.umeng.socialize.net.PlatformTokenUploadReq;
import com.umeng.socialize.net.RestAPI;
import com.umeng.socialize.utils.Log;

public class QQTokenUploadTask implements Runnable {
    final UmengQQHandler handler;
    final Bundle bundle;

    public QQTokenUploadTask(UmengQQHandler handler, Bundle bundle) {
        this.handler = handler;
        this.bundle = bundle;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Does nothing when the handler has no context or config or the bundle is null; a missing
        // bundle key is still sent, as the null that getString returns.
        if (this.handler.getContext() != null && this.bundle != null && this.handler.config != null) {
            PlatformTokenUploadReq uploadReq = new PlatformTokenUploadReq(this.handler.getContext());
            uploadReq.addStringParams("to", "qq");
            // The bundle's uid is sent under the usid parameter, and the target is fixed to qq.
            uploadReq.addStringParams("usid", this.bundle.getString("uid"));
            uploadReq.addStringParams("access_token", this.bundle.getString("access_token"));
            uploadReq.addStringParams("refresh_token", this.bundle.getString("refresh_token"));
            uploadReq.addStringParams("expires_in", this.bundle.getString("expires_in"));
            Log.e("upload token resp = " + RestAPI.uploadPlatformToken(uploadReq));
        }
    }
}
