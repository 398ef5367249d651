/*
 * Reads the server's result envelope. isSuccess checks the status flag together with the result
 * code, and getErrorMsg picks the most specific message text in a fixed fallback order.
 */
package com.zaltetec.reader.util;

import com.zaltetec.reader.R;
import com.zaltetec.reader.application.ReaderApplication;
import com.zaltetec.reader.dic.EnumRequestErrorCodeType;

import org.json.JSONObject;

/**
 * 接口返回结果：{"status":true|false,"result":int,"error_msg":"...","data":...}
 */
public class ResultUtil {

    /**
     * status 为 true 且 result 为 0 时成功；null 视为失败
     */
    public static boolean isSuccess(JSONObject json) {
        if (json == null) {
            return false;
        }
        // Both conditions are needed, so status true with result 3 still counts as a failure.
        return JsonUtil.getBoolean(json, "status") && JsonUtil.getInt(json, "result") == 0;
    }

    /**
     * 优先取 error_msg；没有时按 result 错误码取说明；都没有时返回 ""；没有回应时为网络连接失败
     */
    public static String getErrorMsg(JSONObject json) {
        if (json == null) {
            // A null reply is treated as no response at all, so this returns the network-failure
            // string from resources instead of any server text.
            return ReaderApplication.getInstance().getString(R.string.tip_network_failure);
        }
        String msg = JsonUtil.getString(json, "error_msg");
        if (StringUtil.strNotNull(msg)) {
            return msg;
        }
        int code = JsonUtil.getInt(json, "result");
        // The request-error enum is tried before EnumResultType, so when both know a code, its
        // description wins.
        EnumRequestErrorCodeType requestError = EnumRequestErrorCodeType.getEnum(code);
        if (requestError != null) {
            return requestError.getDesc();
        }
        msg = EnumResultType.getHumanDesc(code);
        if (StringUtil.strNotNull(msg)) {
            return msg;
        }
        EnumResultType resultType = EnumResultType.getEnum(code);
        return resultType != null ? resultType.getDesc() : "";
    }
}
