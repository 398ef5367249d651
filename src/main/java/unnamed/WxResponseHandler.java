/*
 * Receives callbacks from the WeChat SDK and routes each response into the handler by its type,
 * casting it to the matching response class; incoming requests are ignored.
 */
package unnamed;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.umeng.socialize.handler.UMWXHandler;

public class WxResponseHandler implements IWXAPIEventHandler {

        final UMWXHandler handler;

        public WxResponseHandler(UMWXHandler handler) {
            this.handler = handler;
        }

        @Override
        public void onReq(BaseReq req) {
        }

        @Override
        public void onResp(BaseResp state) {
            // type 1 is an auth response, type 2 a share response
            switch (state.getType()) {
                // The casts rely on the reported type matching the object's class; any other type
                // value falls through the switch and is dropped.
                case 1:
                    this.handler.onAuthCallback((SendAuth.Resp) state);
                    break;
                case 2:
                    this.handler.onShareCallback((SendMessageToWX.Resp) state);
            }
        }
    }
