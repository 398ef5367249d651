/*
 * Wraps the WeChat SDK handle for two jobs: sharing web-page links and starting payments. The api
 * field stays null until regToWx creates and registers it with the configured app id, so regToWx
 * must run before any send or check method. A share goes from sendUrlToUser or sendUrlToFriendZone
 * into sendShareRequest, which gets its message from buildShareMessage and sends it with a scene
 * value. A payment turns a server JSON object into a PayReq and sends it only when its app id
 * matches the configured one.
 */
package com.zaltetec.reader.application.weixin;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zaltetec.reader.util.JsonUtil;
import com.zaltetec.reader.util.LogUtil;
import com.zaltetec.reader.util.SiteTypeUtil;
import com.zaltetec.reader.util.Util;

import org.json.JSONObject;

/**
 * 微信工具类
 */
public class WeiXinUtil {

    /**
     * Shared by every send and check method; assigned only in regToWx.
     */
    private IWXAPI api;
    private String appId;
    private Context context;

    public WeiXinUtil(Context context) {
        this.context = context;
    }

    public void regToWx() {
        // The app id is stored so the same value is used to create the api and to register it.
        appId = getAPPID();
        api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
    }

    /**
     * The null check lets this run safely even when regToWx was never called.
     */
    public void unRegisterFromWx() {
        if (api != null) {
            api.unregisterApp();
        }
    }

    /**
     * 分享阅读链接
     *
     * @param contentUrl 内容的的链接
     * @param title      标题
     * @param describe   简介
     * @param img        图标
     * @param scene      场景值
     *                   scene 1为朋友圈，0为聊天
     */
    private boolean sendShareRequest(String contentUrl, String title, String describe, Bitmap img, int scene) {
        WXMediaMessage msg = buildShareMessage(contentUrl, title, describe, img);
        // 构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The id is the tag plus the current milliseconds, for example "webpage" and 1234 give
        // "webpage1234".
        req.transaction = createTransactionId("webpage");
        req.message = msg;
        req.scene = scene;
        // 调用api接口，发送数据到微信
        return api.sendReq(req);
    }

    public boolean sendUrlToUser(String contentUrl, String title, String describe, Bitmap img) {
        LogUtil.logd("WeiXinUtil", "sendUrlToUser");
        // Scene 0 sends the link to a chat.
        return sendShareRequest(contentUrl, title, describe, img, 0);
    }

    public boolean sendUrlToFriendZone(String contentUrl, String title, String describe, Bitmap img) {
        LogUtil.logd("WeiXinUtil", "sendUrlToFriendZone");
        // Scene 1 posts the link to the friend circle.
        return sendShareRequest(contentUrl, title, describe, img, 1);
    }

    /**
     * 设置分享的消息客户详情
     *
     * @param contentUrl 分享链接的地址
     *                   注意这里不是指图片的链接地址
     * @param title      分享标题
     * @param describe   描述
     * @param img        分享的缩略图标
     * @return WXMediaMessage 微信信息对象
     */
    private WXMediaMessage buildShareMessage(String contentUrl, String title, String describe, Bitmap img) {
        WXWebpageObject webPage = new WXWebpageObject();
        // 而这里设置的是网页的地址
        webPage.webpageUrl = SiteTypeUtil.getShareBaseUrl() + contentUrl;
        // 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = title;
        msg.description = describe;
        if (img != null) {
            // The scale works on a mutable copy, so the caller's bitmap is not changed. The
            // thumbnail is fixed at 100 by 140 pixels with filtering, whatever the source size.
            // With no image, the message is sent without thumbData.
            Bitmap thumb = Bitmap.createScaledBitmap(img.copy(img.getConfig(), true), 100, 140, true);
            if (null != thumb) {
                byte[] bytes = Util.bmpToByteArray(thumb, true);
                msg.thumbData = bytes;
            }
        }
        return msg;
    }


    /**
     * 拼接标签创建唯一ID值
     *
     * @param tag 标签值，相当于Key
     * @return String
     */
    private String createTransactionId(String tag) {
        // With a null tag the id is the milliseconds alone. Two calls in the same millisecond with
        // the same tag give the same id.
        return tag == null ? String.valueOf(System.currentTimeMillis()) : tag + System.currentTimeMillis();
    }

    /**
     * 获取微信的AppId
     *
     * @return String
     */
    public static String getAPPID() {
        String wxAppId = SiteTypeUtil.getWxAppId();
        return wxAppId;
    }


    /**
     * 获得 PayReq
     */
    public PayReq getPayReq(JSONObject jsonObject) {
        // Copies the server's pay fields one by one; note that the JSON key "package" fills
        // packageValue.
        PayReq payReq = new PayReq();
        payReq.appId = JsonUtil.getString(jsonObject, "appid");
        payReq.partnerId = JsonUtil.getString(jsonObject, "partnerid");
        payReq.prepayId = JsonUtil.getString(jsonObject, "prepayid");
        payReq.packageValue = JsonUtil.getString(jsonObject, "package");
        payReq.nonceStr = JsonUtil.getString(jsonObject, "noncestr");
        payReq.timeStamp = JsonUtil.getString(jsonObject, "timestamp");
        payReq.sign = JsonUtil.getString(jsonObject, "sign");
        return payReq;
    }

    /**
     * 是否发起微信支付
     */
    public void sendPayReq(JSONObject jsonObject) {
        PayReq payReq = getPayReq(jsonObject);
        // A payment is sent only when the app id from the server equals the configured one;
        // otherwise the call silently does nothing.
        if (payReq.appId.equals(SiteTypeUtil.getWxAppId())) {
            // The app is registered again before each payment, and if registration returns false
            // nothing is sent and no error is reported.
            boolean success = api.registerApp(SiteTypeUtil.getWxAppId());
            if (success) {
                api.sendReq(payReq);
            }
        }
    }

    /**
     * Returns true if the client application is installed and supports the api
     * defined here.
     */
    public boolean isWXAppInstalledAndSupported() {
        // Both checks must pass, so an installed client whose version lacks API support still
        // gives false.
        return api.isWXAppInstalled() && api.isWXAppSupportAPI();
    }

}
