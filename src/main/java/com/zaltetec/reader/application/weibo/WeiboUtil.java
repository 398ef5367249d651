/*
 * Holds the Weibo OAuth2 token endpoint and the scope to request, and returns the app key, secret
 * and redirect URL from SiteTypeUtil; each getter ignores its EnumSiteType argument, so every site
 * type gets the same values.
 */
package com.zaltetec.reader.application.weibo;

import com.zaltetec.reader.dic.EnumSiteType;
import com.zaltetec.reader.util.SiteTypeUtil;

public class WeiboUtil {

    public static final String OAUTH2_ACCESS_TOKEN_URL = "https://open.weibo.cn/oauth2/access_token";

    public static final String SCOPE = "get_user_info";

    public static String getAppKey(EnumSiteType enumSiteType) {
        return SiteTypeUtil.getWeiBoAppKey();
    }

    public static String getAppSecret(EnumSiteType enumSiteType) {
        return SiteTypeUtil.getWeiBoAppSecret();
    }

    public static String getRedirectUrl(EnumSiteType enumSiteType) {
        return SiteTypeUtil.getWeiBoRedirectUrl();
    }
}
