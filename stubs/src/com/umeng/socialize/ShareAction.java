// Stand-in for the Umeng social SDK's ShareAction: builds a share and sends it to one platform. No
// platform client is present, so share() reports to the callback that the client is not installed
// (unless a test says the clients are there: then the share is reported done).
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

    private final Activity activity;
    private String text;
    private String targetUrl;
    private String title;
    private UMImage media;
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    /** What is shared, to where: "PLATFORM|title|text|targetUrl". */
    @Override
    public String toString() {
        return platform + "|" + title + "|" + text + "|" + targetUrl;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /** Whether the platforms' clients are present (never here; a test may set it to see a share complete). */
    public static boolean clientsInstalled;
    /** The share last handed to a platform. */
    public static ShareAction last;

    public void share() {
        last = this;
        if (callback != null && clientsInstalled) {
            callback.onResult(platform);
        } else if (callback != null) {
            callback.onError(platform, new Throwable(platform + " client is not installed"));
        }
    }
}
