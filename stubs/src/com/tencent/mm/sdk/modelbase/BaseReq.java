// Stand-in for the WeChat SDK's BaseReq: base of the requests sent to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    /** Caller-chosen id that WeChat echoes back with the response. */
    public String transaction;
}
