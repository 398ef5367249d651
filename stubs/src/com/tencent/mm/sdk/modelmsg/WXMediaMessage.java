// Stand-in for the WeChat SDK's WXMediaMessage: a shared message (title, description, thumbnail)
// wrapping its media object.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

    public WXWebpageObject mediaObject;

    public String title;

    public String description;

    public byte[] thumbData;

    public WXMediaMessage(WXWebpageObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
