/*
 * Static getters for the third-party login and sharing settings and for the broadcast actions that
 * carry WeChat login and payment results between screens.
 */
package com.zaltetec.reader.util;

import com.zaltetec.reader.common.Constants;

/**
 * 第三方平台配置。应用的 key、secret 由发布时配置，这里只留空值，不放真实密钥。
 */
public class SiteTypeUtil {

    /** 微信登录结果广播（WXEntryActivity 发出，ThirdpartLoginFragment 接收） */
    private static final String WX_LOGIN_ACTION = "xiandu_intent_filter_wx_login";

    /** 微信支付结果广播（WXPayEntryActivity 发出，MoneyActivity 接收） */
    private static final String WX_PAY_ACTION = "xiandu_intent_filter_wx_pay";

    public static String getWxAppId() {
        return "";
    }

    public static String getWeiBoAppKey() {
        return "";
    }

    public static String getWeiBoAppSecret() {
        return "";
    }

    public static String getWeiBoRedirectUrl() {
        return "";
    }

    public static String getShareBaseUrl() {
        // The share base is read from Constants.webUrl() on each call and is not cached.
        return Constants.webUrl();
    }

    public static String getWxLoginIntentFilterAction() {
        // The sender and the receiver must both take the action from these getters so the strings
        // match; with a mismatch the broadcast is never received.
        return WX_LOGIN_ACTION;
    }

    public static String getWxPayIntentFilterAction() {
        return WX_PAY_ACTION;
    }
}
