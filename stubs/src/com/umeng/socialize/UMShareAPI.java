// Stand-in for the Umeng social SDK's UMShareAPI: entry point of third-party sign-in. No platform
// client or SDK is present, so a sign-in request is always reported as cancelled; nobody is ever
// signed in by this class.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    /** Action code passed to UMAuthListener for an authorization request. */
    private static final int ACTION_AUTH = 0;

    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * Reports cancel to the listener: there is no platform client to authorize with.
     */
    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener != null) {
            listener.onCancel(platform, ACTION_AUTH);
        }
    }

    /**
     * No sign-in or share is ever in flight, so there is no result to pass on.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
