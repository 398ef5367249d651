// Stand-in for the WeChat SDK's BaseResp: base of the responses WeChat sends back, with the result
// codes the app tells apart.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    public int errCode;

    /** The command this response answers (see ConstantsAPI). */
    public abstract int getType();
}
