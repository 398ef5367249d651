// Stand-in for the WeChat SDK's SendAuth: the sign-in exchange; its response carries the auth code.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {

    private SendAuth() {
    }

    public static class Resp extends BaseResp {

        public String code;

        @Override
        public int getType() {
            // the sign-in command
            return 1;
        }
    }
}
