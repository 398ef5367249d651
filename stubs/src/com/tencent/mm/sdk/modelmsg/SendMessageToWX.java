// Stand-in for the WeChat SDK's SendMessageToWX: the request that shares a message into a chat
// (scene 0) or the friend circle (scene 1).
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendMessageToWX {

    private SendMessageToWX() {
    }

    public static class Req extends BaseReq {

        public WXMediaMessage message;

        public int scene;
    }
}
