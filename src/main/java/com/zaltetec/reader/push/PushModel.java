/*
 * Serializable holder for a push payload: a display type code, a message and a link. Only message
 * has a setter, so showType and url stay 0 and null unless something writes the fields directly,
 * such as reflection-based deserialization.
 */
package com.zaltetec.reader.push;

import java.io.Serializable;

/**
 * 推送内容：附加字段 JSON（showType、url）由 Gson 解析，message 为通知文字。
 * showType 2 弹 Toast，3 弹对话框，点“查看”打开 url
 */
public class PushModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private int showType;
    private String message;
    private String url;

    public int getShowType() {
        return showType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUrl() {
        return url;
    }
}
