/*
 * Receives the Tencent SDK's QQ login result and relays it to an optional UMAuthListener, always
 * as SHARE_MEDIA.QQ with action code 0. Error and cancel just notify the listener. Completion
 * closes the progress dialog, parses the response into a Bundle, saves it through the handler's
 * QQPreferences, sets the handler's openid and token, notifies the listener with the Bundle as a
 * map, and passes the Bundle back to the handler. Every path ends by calling UMQQSsoHandler.a_4 on
 * the handler, after the listener has been told.
 */
package unnamed;

import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.UmengErrorCode;
import com.umeng.socialize.handler.QQPreferences;
import com.umeng.socialize.handler.UMQQSsoHandler;
import com.umeng.socialize.utils.SocializeUtils;

import org.json.JSONObject;

public class QqAuthCallback implements IUiListener {

    final UMQQSsoHandler handler;
    final UMAuthListener listener;

    public QqAuthCallback(UMQQSsoHandler handler, UMAuthListener listener) {
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public void onError(UiError e) {
        if (listener != null) {
            // The SDK error's code, message and detail are appended after the AuthorizeFailed
            // message, so the listener gets the whole cause in one string.
            listener.onError(SHARE_MEDIA.QQ, 0, new Throwable(UmengErrorCode.AuthorizeFailed.getMessage() + "授权失败!"
                    + " ==> errorCode = " + e.errorCode + ", errorMsg = " + e.errorMessage + ", detail = "
                    + e.errorDetail));
        }
        UMQQSsoHandler.a_4(this.handler);
    }

    @Override
    public void onCancel() {
        if (this.listener != null) {
            this.listener.onCancel(SHARE_MEDIA.QQ, 0);
        }

        UMQQSsoHandler.a_4(this.handler);
    }

    @Override
    public void onComplete(Object rsp) {
        SocializeUtils.safeCloseDialog(this.handler.mProgressDialog);
        Bundle bundle = this.handler.parseOauthData(rsp);

        // The preferences object is created on first use; with no context it stays null and the
        // save below is skipped.
        if (UMQQSsoHandler.a_3(this.handler) == null && this.handler.getContext() != null) {
            UMQQSsoHandler.a(this.handler, new QQPreferences(this.handler.getContext(), SHARE_MEDIA.QQ.toString()));
        }

        if (UMQQSsoHandler.a_3(this.handler) != null) {
            UMQQSsoHandler.a_3(this.handler).setAuthData(bundle).commit();
        }

        // The cast assumes rsp is a JSONObject; any other type throws ClassCastException here,
        // after the auth data has already been saved.
        this.handler.initOpenidAndToken((JSONObject) rsp);

        if (this.listener != null) {
            this.listener.onComplete(SHARE_MEDIA.QQ, 0, SocializeUtils.bundleTomap(bundle));
        }

        UMQQSsoHandler.a(this.handler, bundle);
        UMQQSsoHandler.a_4(this.handler);
    }
}
